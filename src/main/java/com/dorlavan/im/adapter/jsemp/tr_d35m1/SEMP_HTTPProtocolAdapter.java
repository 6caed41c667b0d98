/*
 * Rewrites SEMP requests, sends them over HTTP and parses the replies. sendRequest swaps the
 * namespace text in the request string and passes that string through a fixed chain of private
 * handlers. It then sends the result as UTF-8 through the protocol request listener, checks the
 * status headers and hands the reply to the request's parser or the shared default one. Each
 * handler reads values from the typed RpcDocument but edits only the string, giving modifyElement
 * an element's value, its XML text, its three tag forms and sometimes a start offset. Handlers
 * keep no state, and each takes the string the previous one returned, so their order decides which
 * text each tag search sees. Sending and status failures become SEMPException, and parse failures
 * caused by a missing object or failed authentication are rewrapped with that cause.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;

/**
 * The adapter declares no instance fields. A call to sendRequest works only on its argument, the
 * static tag constants and the static default parser.
 */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {
    
    /** The parser to be used for SEMP messages, if one is not set on the request. **/
    public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();   
    
    /**
     * Tag constants come in threes: opening tag, closing tag and empty-element form. Each handler
     * passes all three forms of one element to modifyElement together, so a new element needs the
     * full set.
     */
    public static final String TOPIC_STR_START = "<topic-str>";
    /**
     * The <topic-str> set serves only the distributed-cache cache-cluster topic, in both its plain
     * form and its no form.
     */
    public static final String TOPIC_STR_END = "</topic-str>";
    public static final String TOPIC_STR_START_END = "<topic-str/>";
    /**
     * The <topic-string> set serves only the show/cache-instance topic string, edited after that
     * instance's vpn-name.
     */
    public static final String TOPIC_STRING_START = "<topic-string>";
    public static final String TOPIC_STRING_END = "</topic-string>";
    public static final String TOPIC_STRING_START_END = "<topic-string/>";
    /**
     * Used only for the show/cache-cluster following-local filter. The following-global set below
     * serves the sibling filter in the same branch.
     */
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START = "<follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_END = "</follow-local-topic-string>";
    public static final String FOLLOW_LOCAL_TOPIC_STRING_START_END = "<follow-local-topic-string/>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START = "<follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_END = "</follow-global-topic-string>";
    public static final String FOLLOW_GLOBAL_TOPIC_STRING_START_END = "<follow-global-topic-string/>";
    /**
     * Shared by the topic-pattern filters of show/cache-cluster and show/cache-instance. Those two
     * branches are exclusive, so at most one of them edits a topic pattern per request.
     */
    public static final String TOPIC_PATTERN_START = "<topic-pattern>";
    public static final String TOPIC_PATTERN_END = "</topic-pattern>";
    public static final String TOPIC_PATTERN_START_END = "<topic-pattern/>";
    /**
     * The generic <name> tags are used for queue, acl-profile, client-username and
     * bridge-authentication names alike. The client-username create, rpc and no forms use the
     * <username> tags instead.
     */
    public static final String NAME_STR_START = "<name>";
    public static final String NAME_STR_END = "</name>";
    public static final String NAME_STR_START_END = "<name/>";
    /**
     * The shared <topic> tag is used for queue subscriptions, sequenced topics, replicated topics,
     * the admin message-spool sequenced topic and bridge subscriptions. Only the bridge handler
     * narrows its search, by starting at <remote>.
     */
    public static final String QUEUE_TOPIC_START = "<topic>";
    public static final String QUEUE_TOPIC_END = "</topic>";
    public static final String QUEUE_TOPIC_START_END = "<topic/>";
    /**
     * Used only for the name index parameter of show/queue, which is edited after that queue's
     * name and vpn-name.
     */
    public static final String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
    public static final String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";
    /**
     * The <vpn-name> set is the one most handlers use. The bridge handler also searches for it
     * from the <remote> offset.
     */
    public static final String VPN_NAME_STR_START = "<vpn-name>";
    public static final String VPN_NAME_STR_END = "</vpn-name>";
    public static final String VPN_NAME_STR_START_END = "<vpn-name/>";
    /**
     * Used only for the queue name under admin/message-spool/delete-messages. Other queue names
     * are edited with the generic <name> set.
     */
    public static final String QUEUE_NAME_STR_START = "<queue-name>";
    public static final String QUEUE_NAME_STR_END = "</queue-name>";
    public static final String QUEUE_NAME_STR_START_END = "<queue-name/>";
    /**
     * Used only for the property value under rpc/jndi/queue, edited after that jndi's vpn-name.
     */
    public static final String VALUE_STR_START = "<value>";
    public static final String VALUE_STR_END = "</value>";
    public static final String VALUE_STR_START_END = "<value/>";
    /**
     * Carries the <subscription-topic> tag. It is used only by the show bridge branch.
     */
    public static final String SUBSCRIPTION_INDEX_START = "<subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_END = "</subscription-topic>";
    public static final String SUBSCRIPTION_INDEX_START_END = "<subscription-topic/>";
    /**
     * Carries the <vpn-name-pattern> tag. It is used only by the show bridge branch.
     */
    public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
    public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";
    
    /**
     * Only an opening tag is kept here. It serves solely to find the offset where the remote part
     * of a bridge request starts.
     */
    public static final String REMOTE_START = "<remote>";
    
    /**
     * The <username> set serves the client-username create, rpc and no forms and the username
     * under show/client. The show/client-username form uses the generic <name> set instead.
     */
    public static final String USERNAME_STR_START = "<username>";
    public static final String USERNAME_STR_END = "</username>";
    public static final String USERNAME_STR_START_END = "<username/>";
    /**
     * Used only by the show/client-profile branch, after that profile's vpn-name.
     */
    public static final String FP_CLIENT_USERNAME_START = "<fp-client-username>";
    public static final String FP_CLIENT_USERNAME_END = "</fp-client-username>";
    public static final String FP_CLIENT_USERNAME_START_END = "<fp-client-username>";
    /**
     * Used only by the show/client-username branch, after its name and vpn-name.
     */
    public static final String USERNAME_INDEX_START = "<username-index-param>";
    public static final String USERNAME_INDEX_END = "</username-index-param>";
    public static final String USERNAME_INDEX_START_END = "<username-index-param/>";
    /**
     * Used only by the show/client-username branch, as its last edit after the username index
     * parameter.
     */
    public static final String QUEUE_NAME_PARAM_START = "<queue-name-param>";
    public static final String QUEUE_NAME_PARAM_END = "</queue-name-param>";
    public static final String QUEUE_NAME_PARAM_START_END = "<queue-name-param/>";
    
    /**
     * The ft-topic-name and ft-vpn-name sets are used only by the show/replicated-topic branch, as
     * its third and fourth edits.
     */
    public static final String FT_TOPIC_NAME_START = "<ft-topic-name>";
    public static final String FT_TOPIC_NAME_END = "</ft-topic-name>";
    public static final String FT_TOPIC_NAME_START_END = "<ft-topic-name>";
    public static final String FT_VPN_NAME_START = "<ft-vpn-name>";
    public static final String FT_VPN_NAME_END = "</ft-vpn-name>";
    public static final String FT_VPN_NAME_START_END = "<ft-vpn-name>";
    
    /**
     * Used only by the show/sequenced-topic branch, as its last edit after topic and vpn-name.
     */
    public static final String TOPIC_INDEX_START = "<topic-index-param>";
    public static final String TOPIC_INDEX_END = "</topic-index-param>";
    public static final String TOPIC_INDEX_START_END = "<topic-index-param/>";

    /**
     * Turns one SEMP request into a parsed response. The argument must be a SEMPProtocolRequest:
     * toString supplies the text that is rewritten and sent, getDocument supplies the typed tree
     * the handlers read, and getParser may supply a parser. A reply with any status other than
     * 200, or a failure while rewriting or sending, ends in a SEMPException. Otherwise the
     * parser's result is returned.
     */
    @Override
    public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
          
        // Declared here but assigned only after the reply has passed the status checks, where the
        // request is cast a second time to reach its parser.
        SEMPProtocolRequest sempRequest;

        // The request must be a SEMPProtocolRequest: it is cast here for the trace and cast again
        // before parsing. This cast sits outside the try, so with debug on, a failed cast is not
        // turned into a SEMPException.
        if (Trace.isDebugEnabled(this))
        {
            // The trace prints getDocument(), not the string built below from request.toString().
            // The namespace swap and the handler edits therefore do not appear in it.
            Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest) request).getDocument().toString());
        }

        // Assigned inside the try and read after it. The compiler accepts this because the catch
        // block always ends in a throw, so the code after the try runs only once the assignment
        // has happened.
        HTTPProtocolResponse response;

        // send request
        try{
            // Every literal occurrence of the namespace text is swapped for the version text
            // before any handler runs. String.replace takes it as plain text, not a pattern. The
            // handlers edit this rewritten string, while the values they pass in are read from the
            // unchanged document.
            String reqString = request.toString().replace(IM_SEMPProtocolTRAdapterd35m1.NamespaceString, IM_SEMPProtocolTRAdapterd35m1.SempVersionString);
            
            // Only RpcDocument requests get element edits. Any other document is sent with only
            // the namespace swap applied.
            if (((SEMPProtocolRequest) request).getDocument() instanceof RpcDocument) {
                // The tree is only read. Handlers take values and XML text from it and write their
                // edits into reqString, so from here on the sent text and the tree can differ.
                RpcDocument rpcDoc = (RpcDocument) ((SEMPProtocolRequest) request).getDocument();

                // Order matters. Each handler receives the string the previous one returned, and
                // several can edit the same request. For example, an rpc/message-spool with a
                // vpn-name, a queue and a sequenced topic is edited by handleMessageSpoolRequest,
                // then handleQueueRequest, then handleSequencedTopicRequest. A handler with
                // nothing to match returns its input unchanged. Moving a handler changes which
                // text the later tag searches run over.
                reqString = handleAdminRequest(rpcDoc, reqString);
                // Called for every RpcDocument. When the rpc has no clear child, this handler
                // returns reqString unchanged and the chain moves on.
                reqString = handleClearRequest(rpcDoc, reqString);
                reqString = handleMessageSpoolRequest(rpcDoc, reqString);
                reqString = handleMessageVpnRequest(rpcDoc, reqString);
                reqString = handleSolCacheRequest(rpcDoc, reqString);
                // Runs after handleMessageSpoolRequest, so the queue name and subscription of
                // rpc/message-spool are searched in text whose vpn-name may already have been
                // edited.
                reqString = handleQueueRequest(rpcDoc, reqString);
                reqString = handleTopicEndpointRequest(rpcDoc, reqString);
                reqString = handleAclProfileRequest(rpcDoc, reqString);
                reqString = handleClientUsernameRequest(rpcDoc, reqString);
                reqString = handleClientRquest(rpcDoc, reqString);
                reqString = handleClientProfileRequest(rpcDoc, reqString);
                reqString = handleJndiRquest(rpcDoc, reqString);
                // handleVpnBridgeRequest takes its <remote> offset from the string it receives
                // here, so edits made by every earlier handler are already reflected in that
                // offset.
                reqString = handleVpnBridgeRequest(rpcDoc, reqString);

                // These run after handleMessageVpnRequest, so a message-vpn request has its
                // vpn-name edited before its replication bridge name and replicated topic are
                // edited.
                reqString = handleVpnReplicationRequest(rpcDoc, reqString);
                // Runs after handleQueueRequest. A queue subscription and a sequenced topic both
                // use the <topic> set, and the queue edit is applied first.
                reqString = handleSequencedTopicRequest(rpcDoc, reqString);
                // Last in the chain, so its <topic> searches run over text that every other
                // handler has already had the chance to edit.
                reqString = handleReplicatedTopicRequest(rpcDoc, reqString);
            }
            
            // The body is encoded as UTF-8 and handed to the request listener under the name
            // "SEMP". The checked encoding exception from getBytes is covered by the catch below.
            response = (HTTPProtocolResponse)
                    notifyProtocolRequestListener(new HTTPProtocolRequest("SEMP", reqString.getBytes("UTF-8")));

            // check for an authentication failure
            String respCode = (String) response.getHeaderValue("responseCodeInt");
            // If getHeaderValue yields null for the code header, respCode.equals below throws
            // NullPointerException. The catch then turns that into a SEMPException like any other
            // failure.
            String statusText = (String) response.getHeaderValue("responseStatusStr");
            // Status headers arrive as strings, and anything other than exactly "200" counts as a
            // failure. A 401 becomes HttpAuthenticationException. For any other code, the presence
            // of a server header decides the message.
            if (!respCode.equals("200")) 
            {
                // Example: code "401" with status "Unauthorized" gives HttpAuthenticationException
                // with the message "401 - Unauthorized". Because this throw sits inside the try,
                // the catch below then wraps it in a SEMPException.
                if (respCode.equals("401"))
                {
                    throw new HttpAuthenticationException(respCode + " - " + statusText);
                }
                // With no server header, the message carries the code and status text. With one,
                // the message names the server and leaves out the code.
                String server = (String) response.getHeaderValue("responseServerStr");
                // Example: code "500" with status "Internal Server Error" and no server header
                // gives the message "500 - Internal Server Error". With a server header value of
                // X, the message becomes "Not communicating with a router - server: X" and the
                // code is lost.
                if (server == null)
                {
                    throw new HTTPRequestException(respCode + " - " + statusText);
                }
                throw new HTTPRequestException("Not communicating with a router - server: " + server);
            }
        } catch (Throwable t) {
            // Every failure from rewriting, encoding, sending or the status checks leaves here as
            // a SEMPException built from it, including unchecked exceptions and errors. A
            // SEMPException thrown by a handler is therefore wrapped once more. A failed cast of
            // the reply to HTTPProtocolResponse also ends up here.
            throw new SEMPException(t);
        }

        // Reached only after a 200 reply. The body is traced as a string before any parsing
        // happens.
        if (Trace.isDebugEnabled(this))
        {
            Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
        }

        // Parse for response errors
        sempRequest = (SEMPProtocolRequest) request;
        // A parser set on the request takes precedence; otherwise the one shared default parser
        // serves every request.
        SEMPParser parser = sempRequest.getParser();
        if (parser == null) {
            parser = DefaultSEMPParser;
        }

        try {
            // The parser receives the whole HTTPProtocolResponse, headers included, and its result
            // is the result of sendRequest. Only SEMPParseException is caught here, so any other
            // exception the parser throws passes straight out.
            return parser.parse(response);
        } 
        
        catch (SEMPParseException e)
        {
            // The new exception takes the cause's own message, not the parse exception's. This
            // lets callers match on getCause() for these two types directly.
            if (e.getCause() != null && 
                    (e.getCause() instanceof NoSuchObjectInstanceException || 
                     e.getCause() instanceof AuthenticationFailureException))
            {
                // ensure that the cause of the SEMP parse exception is also set
                // in the resulting SEMPException to aid in downstream exception processing
                throw new SEMPException(e.getCause().getMessage(), e.getCause());
            }
            // Any other parse failure, including one with no cause, is rethrown unchanged.
            throw e;
        }
        
    }

    /**
     * Edits the vpn-name of rpc/message-spool, or failing that, of show/message-spool, and never
     * both. Other children of rpc/message-spool, such as queues and sequenced topics, are left to
     * handleQueueRequest and handleSequencedTopicRequest.
     */
    private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
    	//handles:     <message-spool>
              if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null &&
            		  rpcDoc.getRpc().getMessageSpool().getVpnName() != null){
                // The branch condition already tested this getter for null, so vpnStr is expected
                // to be non-null here. Every handler below repeats this check-then-read pattern.
                String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
                // modifyElement receives the typed value, the value's XML text from the document,
                // and the element's three tag forms. A null result keeps the previous string.
                // Every call below follows this same pattern.
                String newReqString = modifyElement(reqString, vpnStr, 
                                                    rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                     VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            	// When modifyElement returns null, reqString keeps the text it came in with. This
            	// element is then left unedited and the chain continues on the same text.
            	if (newReqString != null) {
                  	reqString = newReqString;
                }
            	
          }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
        		  rpcDoc.getRpc().getShow().getMessageSpool() != null &&
        		  rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null){
              // Reached only when rpc/message-spool or its vpn-name is absent. The show form is
              // then edited with the same <vpn-name> set.
              String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                   VPN_NAME_STR_END, VPN_NAME_STR_START_END);
          	if (newReqString != null) {
                	reqString = newReqString;
              }
          	
        }

	// Returns the input unchanged when neither branch matches or the edit returned null.
	return reqString;
    }
    
	/**
	 * Under admin, the client, distributed-cache and message-spool cases are exclusive. Only the
	 * first present one is edited, and the first two match only with a vpn-name. In the
	 * message-spool case, vpn-name, delete-messages queue name and sequenced-topic topic are each
	 * edited independently when present.
	 */
	private String handleAdminRequest(RpcDocument rpcDoc, String reqString)
			throws SEMPException {
		// Testing getRpc and getAdmin once here lets each nested case below skip those two null
		// checks.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin() != null) {
			// An admin client without a vpn-name does not end the cases. It falls through to the
			// distributed-cache and message-spool checks.
			if (rpcDoc.getRpc().getAdmin().getClient() != null
					&& rpcDoc.getRpc().getAdmin().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getAdmin().getClient()
						.getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc
						.getRpc().getAdmin().getClient().xgetVpnName()
						.xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END,
						VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getAdmin().getDistributedCache() != null
					&& rpcDoc.getRpc().getAdmin().getDistributedCache()
							.getVpnName() != null) {
				// Reached only when no admin client with a vpn-name is present.
				String vpnStr = rpcDoc.getRpc().getAdmin()
						.getDistributedCache().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc
						.getRpc().getAdmin().getDistributedCache()
						.xgetVpnName().xmlText(), VPN_NAME_STR_START,
						VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if (newReqString != null) {
					reqString = newReqString;
				}
			} else if (rpcDoc.getRpc().getAdmin().getMessageSpool() != null) {

				// The message-spool case itself matches on presence alone. Each of its three edits
				// has its own null check, so any mix of them can apply, including none.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool().getVpnName() != null) {
					String vpnStr = rpcDoc.getRpc().getAdmin()
							.getMessageSpool().getVpnName();
					String newReqString = modifyElement(reqString, vpnStr,
							rpcDoc.getRpc().getAdmin().getMessageSpool()
									.xgetVpnName().xmlText(),
							VPN_NAME_STR_START, VPN_NAME_STR_END,
							VPN_NAME_STR_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}

				// Runs whether or not a vpn-name was edited above, on the string that edit
				// returned.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool()
						.getDeleteMessages() != null
						&& rpcDoc.getRpc().getAdmin().getMessageSpool()
								.getDeleteMessages().getQueueName() != null) {
					// The delete-messages queue name uses the <queue-name> set, not the generic
					// <name> set used for queue names elsewhere.
					String queueStr = rpcDoc.getRpc().getAdmin()
							.getMessageSpool().getDeleteMessages()
							.getQueueName();
					String newReqString = modifyElement(reqString, queueStr,
							rpcDoc.getRpc().getAdmin().getMessageSpool()
									.getDeleteMessages().xgetQueueName()
									.xmlText(), QUEUE_NAME_STR_START,
							QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}
				}

				// Edited last, with the shared <topic> set, on the text the vpn-name and
				// queue-name steps produced. handleSequencedTopicRequest does not look at this
				// admin path.
				if (rpcDoc.getRpc().getAdmin().getMessageSpool()
						.getSequencedTopic() != null
						&& rpcDoc.getRpc().getAdmin().getMessageSpool()
								.getSequencedTopic().getTopic() != null) {

					String topicStr = rpcDoc.getRpc().getAdmin()
							.getMessageSpool().getSequencedTopic().getTopic();
					String newReqString = modifyElement(reqString, topicStr,
							rpcDoc.getRpc().getAdmin().getMessageSpool()
									.getSequencedTopic().xgetTopic().xmlText(),
							QUEUE_TOPIC_START, QUEUE_TOPIC_END,
							QUEUE_TOPIC_START_END);
					if (newReqString != null) {
						reqString = newReqString;
					}

				}
			}
		}

		// With no admin child, or an admin child that matches none of the three cases, the input
		// string comes back unchanged.
		return reqString;
	}
	
	/**
	 * Clear targets are checked in the order cache-instance, client, client-username, message-vpn,
	 * queue, topic-endpoint, and only the first match is edited. The cache-instance, client,
	 * message-vpn and topic-endpoint cases need a vpn-name to match. The client-username and queue
	 * cases match on presence alone, then edit name and vpn-name separately.
	 */
	private String handleClearRequest(RpcDocument rpcDoc, String reqString)
			throws SEMPException {
		// Testing getRpc and getClear once here lets the six cases below read getClear directly.
		if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null) {
            // A cache-instance without a vpn-name does not stop the search; the client check is
            // tried next.
            if (rpcDoc.getRpc().getClear().getCacheInstance() != null &&
          		  rpcDoc.getRpc().getClear().getCacheInstance().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getClear().getCacheInstance().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, 
                                                    rpcDoc.getRpc().getClear().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                     VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
            
            } else if (rpcDoc.getRpc().getClear().getClient() != null && rpcDoc.getRpc().getClear().getClient().getVpnName() != null) {
                // Reached only when no cache-instance with a vpn-name is present.
                String vpnStr = rpcDoc.getRpc().getClear().getClient().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, 
                                                    rpcDoc.getRpc().getClear().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
            
          }else if(rpcDoc.getRpc().getClear().getClientUsername() != null) {
              // Name and vpn-name are independent. Either may be absent, and the vpn-name edit
              // works on the result of the name edit.
              if (rpcDoc.getRpc().getClear().getClientUsername().getName() != null) {
                // Uses the generic <name> set, unlike the client-username create, rpc and no
                // forms, which use the <username> set.
                String nameStr = rpcDoc.getRpc().getClear().getClientUsername().getName();
                String newReqString = modifyElement(reqString, nameStr, 
                                                    rpcDoc.getRpc().getClear().getClientUsername().xgetName().xmlText(), NAME_STR_START,
                                                     NAME_STR_END, NAME_STR_START_END);
              	if (newReqString != null) {
                    reqString = newReqString;
                  }
              }
              // Example: with only a vpn-name present, the name step is skipped and this edit runs
              // on the text as received.
              if (rpcDoc.getRpc().getClear().getClientUsername().getVpnName() != null) {
                String vpnStr = rpcDoc.getRpc().getClear().getClientUsername().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, 
                                                    rpcDoc.getRpc().getClear().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
              }
            
      	}else if (rpcDoc.getRpc().getClear().getMessageVpn() != null && rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {
          // Reached only when no earlier clear target matched. A present client-username blocks
          // this case even if it edited nothing.
          String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
          String newReqString = modifyElement(reqString, vpnStr, 
                                              rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                              VPN_NAME_STR_END, VPN_NAME_STR_START_END);
          if (newReqString != null) {
            reqString = newReqString;
          }
        
      }else if (rpcDoc.getRpc().getClear().getQueue() != null) {
          // Like client-username, a present queue blocks the topic-endpoint case below even when
          // it carries neither a name nor a vpn-name.
          if (rpcDoc.getRpc().getClear().getQueue().getName() != null) {
            String nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START,
                                                 NAME_STR_END, NAME_STR_START_END);
          	if (newReqString != null) {
                        reqString = newReqString;
                }
            }
            if(rpcDoc.getRpc().getClear().getQueue().getVpnName() != null) {
              // When both values are present, the vpn-name edit runs on the result of the name
              // edit.
              String vpnStr = rpcDoc.getRpc().getClear().getQueue().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getClear().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                  VPN_NAME_STR_END, VPN_NAME_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
              }
        
            }
    	}else if (rpcDoc.getRpc().getClear().getTopicEndpoint() != null && rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName() != null) {
          // The last of the clear targets. It is edited only when every earlier case failed to
          // match.
          String vpnStr = rpcDoc.getRpc().getClear().getTopicEndpoint().getVpnName();
          String newReqString = modifyElement(reqString, vpnStr, 
                                              rpcDoc.getRpc().getClear().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                              VPN_NAME_STR_END, VPN_NAME_STR_START_END);
          if (newReqString != null) {
            reqString = newReqString;
          }
        
    	}
        }
        
		// With no clear child, or none of the six targets matching, the string passes through as
		// received.
		return reqString;
	}

    /**
     * Checked in the order create/distributed-cache, rpc/distributed-cache, no/distributed-cache,
     * show/distributed-cache, show/cache-cluster, show/cache-instance, and only the first match is
     * edited. A show with a distributed-cache that has no vpn-name falls through to the
     * cache-cluster and cache-instance checks.
     */
    private String handleSolCacheRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
      //handles:     <distributed-cache>
            if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && 
          	    rpcDoc.getRpc().getCreate().getDistributedCache() != null && 
          	    rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName() != null) {
              // The create form is checked first, so a create/distributed-cache vpn-name keeps
              // every later cache case in this handler from running.
              String vpnStr = rpcDoc.getRpc().getCreate().getDistributedCache().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getCreate().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                   VPN_NAME_STR_END, VPN_NAME_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
              }
            }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getDistributedCache() != null) {
              // This branch matches on distributed-cache alone, so its cache-cluster topic is
              // edited even without a vpn-name.
              if(rpcDoc.getRpc().getDistributedCache().getVpnName() != null) {
                // When present, this vpn-name is edited first, so the topic search below runs on
                // its result.
                String vpnStr = rpcDoc.getRpc().getDistributedCache().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, 
                                                    rpcDoc.getRpc().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
              }
              
              // A plain cache-cluster topic string takes precedence. The no/topic form is tried
              // only when that string is absent.
              if((rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
            		  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic() != null &&
            		  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr() != null)) {
              
                // Both the cache-cluster and its topic are checked here. A cache-cluster without a
                // topic string falls to the no/topic check below.
                String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().getTopicStr();
                String newReqString = modifyElement(reqString, topicStr, 
                                                    rpcDoc.getRpc().getDistributedCache().getCacheCluster().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START,
                                                     TOPIC_STR_END, TOPIC_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
              }else if((rpcDoc.getRpc().getDistributedCache().getCacheCluster() != null &&
            		  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo() != null &&
            		  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic() != null &&
            		  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr() != null)) {
                
              // The no/topic string uses the same <topic-str> set as the plain topic above.
              String topicStr = rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().getTopicStr();
              String newReqString = modifyElement(reqString, topicStr, 
                                                  rpcDoc.getRpc().getDistributedCache().getCacheCluster().getNo().getTopic().xgetTopicStr().xmlText(), TOPIC_STR_START,
                                                  TOPIC_STR_END, TOPIC_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
              }
              }
            }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && 
          		  rpcDoc.getRpc().getNo().getDistributedCache() != null && 
          		  rpcDoc.getRpc().getNo().getDistributedCache().getVpnName() != null) {
            
              // Reached only when there is no create form with a vpn-name and no
              // rpc/distributed-cache at all.
              String vpnStr = rpcDoc.getRpc().getNo().getDistributedCache().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getNo().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                   VPN_NAME_STR_END, VPN_NAME_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
              }
            
            }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
          		  rpcDoc.getRpc().getShow().getDistributedCache() != null && 
          		  rpcDoc.getRpc().getShow().getDistributedCache().getVpnName() != null) {
            
              // A show/distributed-cache with a vpn-name stops the search here. A cache-cluster or
              // cache-instance in the same show is then not edited.
              String vpnStr = rpcDoc.getRpc().getShow().getDistributedCache().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getShow().getDistributedCache().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                   VPN_NAME_STR_END, VPN_NAME_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
                }
        
            }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
            		  rpcDoc.getRpc().getShow().getCacheCluster() != null) {
                // The cache-cluster branch matches on presence alone, so its vpn-name is optional
                // and the three filters below are checked either way.
                if(rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
                  String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
                  String newReqString = modifyElement(reqString, vpnStr, 
                                                      rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                      VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
                // The following-local, following-global and topic-pattern filters are independent.
                // Each present one is edited in turn, on the result of the previous edit.
                if(rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString() != null) {
                  // Edited on the text the cache-cluster vpn-name step returned, if that step ran.
                  String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingLocalTopicString();
                  String newReqString = modifyElement(reqString, topicStr, 
                                                      rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingLocalTopicString().xmlText(),
                                                       FOLLOW_LOCAL_TOPIC_STRING_START,
                                                       FOLLOW_LOCAL_TOPIC_STRING_END, FOLLOW_LOCAL_TOPIC_STRING_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
                // Runs whether or not the following-local filter was present, on the latest text.
                if(rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString() != null) {
                  String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getFollowingGlobalTopicString();
                  String newReqString = modifyElement(reqString, topicStr, 
                                                      rpcDoc.getRpc().getShow().getCacheCluster().xgetFollowingGlobalTopicString().xmlText(),
                                                      FOLLOW_GLOBAL_TOPIC_STRING_START,
                                                      FOLLOW_GLOBAL_TOPIC_STRING_END,FOLLOW_GLOBAL_TOPIC_STRING_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
                // Uses the topic-pattern set, which is shared with the cache-instance branch
                // below.
                if(rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern() != null) {
                  String topicStr = rpcDoc.getRpc().getShow().getCacheCluster().getTopicPattern();
                  String newReqString = modifyElement(reqString, topicStr, 
                                                      rpcDoc.getRpc().getShow().getCacheCluster().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START,
                                                      TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
            }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
            		rpcDoc.getRpc().getShow().getCacheInstance() != null) {
                // Like cache-cluster, the cache-instance branch matches on presence alone. Its
                // vpn-name, topic string and topic pattern are each optional.
                if(rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
                  String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
                  String newReqString = modifyElement(reqString, vpnStr, 
                                                      rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                      VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
                // The cache-instance topic uses the <topic-string> tags, not the <topic-str> tags
                // of the cache-cluster topic above.
                if(rpcDoc.getRpc().getShow().getCacheInstance().getTopicString() != null) {
                  String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicString();
                  String newReqString = modifyElement(reqString, topicStr, 
                                                      rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicString().xmlText(), TOPIC_STRING_START,
                                                       TOPIC_STRING_END, TOPIC_STRING_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
                
                // Example: with a vpn-name and a topic pattern present but no topic string, two
                // edits run, and the pattern edit works on the vpn-name result.
                if(rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern() != null) {
                  String topicStr = rpcDoc.getRpc().getShow().getCacheInstance().getTopicPattern();
                  String newReqString = modifyElement(reqString, topicStr, 
                                                      rpcDoc.getRpc().getShow().getCacheInstance().xgetTopicPattern().xmlText(), TOPIC_PATTERN_START,
                                                      TOPIC_PATTERN_END, TOPIC_PATTERN_START_END);
                  if (newReqString != null) {
                    reqString = newReqString;
                  }
                }
            }
          

      // The six cases above are exclusive, so at most one cache element's group of edits is
      // applied per request.
      return reqString;
    }
    
    /**
     * Order: create/queue, message-spool/queue, no/queue, show/queue, with only the first match
     * edited. The first three need a queue name to match; show/queue matches on presence alone.
     */
    private String handleQueueRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
      //handles:     <queue>
      if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && 
    		  rpcDoc.getRpc().getMessageSpool().getCreate() != null && 
    		  rpcDoc.getRpc().getMessageSpool().getCreate().getQueue() != null && 
    		  rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName() != null) {
              // When a named create/queue matches, the rpc/message-spool/queue checks below are
              // skipped, including any subscription.
              String nameStr = rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().getName();
              String newReqString = modifyElement(reqString, nameStr, 
                                                  rpcDoc.getRpc().getMessageSpool().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START,
                                                   NAME_STR_END, NAME_STR_START_END);
            	if (newReqString != null) {
                    reqString = newReqString;
                  }
      }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && 
    		  rpcDoc.getRpc().getMessageSpool().getQueue() != null &&
    		  rpcDoc.getRpc().getMessageSpool().getQueue().getName() != null) {
              // Reached only without a named create/queue. The queue's <name> is edited first and
              // its subscription after, on that result.
              String nameStr = rpcDoc.getRpc().getMessageSpool().getQueue().getName();
              String newReqString = modifyElement(reqString, nameStr, 
                                                  rpcDoc.getRpc().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START,
                                                   NAME_STR_END, NAME_STR_START_END);
            	if (newReqString != null) {
                  reqString = newReqString;
                }
            // Reached only when the queue has a name, so a subscription on an unnamed queue is
            // left as is. A plain subscription wins over no/subscription.
            if((rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription() != null) &&
            		(rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic() != null)) {
                
                // The subscription topic uses the shared <topic> set and is searched in the text
                // the name edit returned.
                String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().getTopic();
                newReqString = modifyElement(reqString, topicStr, 
                                                    rpcDoc.getRpc().getMessageSpool().getQueue().getSubscription().xgetTopic().xmlText(), QUEUE_TOPIC_START,
                                                     QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
              }else if((rpcDoc.getRpc().getMessageSpool().getQueue().getNo() != null) &&
            		  (rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription() != null) &&
            		  (rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic() != null)) {
                
                // Tried only when the plain subscription or its topic is absent. It uses the same
                // <topic> set.
                String topicStr = rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().getTopic();
                newReqString = modifyElement(reqString, topicStr, 
                                                    rpcDoc.getRpc().getMessageSpool().getQueue().getNo().getSubscription().xgetTopic().xmlText(),
                                                     QUEUE_TOPIC_START, QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                  }
              }
        
      }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null && 
    		  rpcDoc.getRpc().getMessageSpool().getNo() != null &&
    		  rpcDoc.getRpc().getMessageSpool().getNo().getQueue() != null &&
    		  rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName() != null) {
          // no/queue edits only the queue name. Unlike the rpc/message-spool/queue branch, it has
          // no subscription step.
          String nameStr = rpcDoc.getRpc().getMessageSpool().getNo().getQueue().getName();
          String newReqString = modifyElement(reqString, nameStr, 
                                              rpcDoc.getRpc().getMessageSpool().getNo().getQueue().xgetName().xmlText(), NAME_STR_START,
                                               NAME_STR_END, NAME_STR_START_END);
        	if (newReqString != null) {
              reqString = newReqString;
            }
      }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
    		  rpcDoc.getRpc().getShow().getQueue() != null) {
          // show/queue is the last case. Its name, vpn-name and name index parameter are each
          // optional and applied in that order.
          if(rpcDoc.getRpc().getShow().getQueue().getName() != null) {
            String nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START,
                                                 NAME_STR_END, NAME_STR_START_END);
          	if (newReqString != null) {
                        reqString = newReqString;
                }
            }
            // Example: a show/queue with only a vpn-name skips the name step, so this edit runs on
            // the text as received.
            if(rpcDoc.getRpc().getShow().getQueue().getVpnName() != null) {
              String vpnStr = rpcDoc.getRpc().getShow().getQueue().getVpnName();
              String newReqString = modifyElement(reqString, vpnStr, 
                                                  rpcDoc.getRpc().getShow().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                  VPN_NAME_STR_END, VPN_NAME_STR_START_END);
              if (newReqString != null) {
                reqString = newReqString;
              }
        
            }
            // The name index parameter is edited in addition to name and vpn-name, each on the
            // previous result.
            if(rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null) {
                     // Uses the queue-name-index set, which is distinct from the <name> set edited
                     // above.
                     String nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
                     String newReqString = modifyElement(reqString, nameIndexStr, 
                                                         rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(),
                                                          QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END);
                     if (newReqString != null) {
                           reqString = newReqString;
                    }
            }
        
      }

      // At most one of the four queue forms is edited. Without any of them, the input comes back
      // unchanged.
      return reqString;
    }
    
    /**
     * Only the show/topic-endpoint vpn-name is handled here. The clear/topic-endpoint vpn-name is
     * handled in handleClearRequest.
     */
    private String handleTopicEndpointRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
    	 // All four links must be present: rpc, show, topic-endpoint and its vpn-name. Otherwise
    	 // the string passes through.
    	 if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
        		  rpcDoc.getRpc().getShow().getTopicEndpoint() != null &&
        		  rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
 
               // Edited with the same <vpn-name> set as every other vpn-name in the chain.
               String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
               String newReqString = modifyElement(reqString, vpnStr, 
                                                     rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                     VPN_NAME_STR_END, VPN_NAME_STR_START_END);
               if (newReqString != null) {
    			  reqString = newReqString;
               }
    			 
           }
    	 
    	 // Returns either the edited text or the input as received.
    	 return reqString;
    }
    
    /**
     * Edits sequenced-topic elements on two paths: rpc/message-spool, with its plain or no form,
     * and show/sequenced-topic, with its topic, vpn-name and topic index parameter. Every topic
     * here uses the shared <topic> set.
     */
    private String handleSequencedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
       	// If rpc/message-spool is present, the show branch is never tried, even when neither
       	// sequenced-topic form matched. The admin message-spool sequenced topic is handled in
       	// handleAdminRequest.
       	if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageSpool() != null) {
       		
                // The plain sequenced-topic form is tried before no/sequenced-topic. A plain form
                // without a topic falls to the no form.
                if(rpcDoc.getRpc().getMessageSpool().getSequencedTopic() != null &&
                		rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic() != null) {
           		
                	String topicStr = rpcDoc.getRpc().getMessageSpool().getSequencedTopic().getTopic();
           		String newReqString = modifyElement(reqString, topicStr, 
           					rpcDoc.getRpc().getMessageSpool().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
           							QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
           		if (newReqString != null) {
           			reqString = newReqString;
           		}
                }else if(rpcDoc.getRpc().getMessageSpool().getNo() != null &&
   		                rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic() != null &&
   		                rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic() != null) {
   		           		
          				// Uses the same <topic> set as the plain form above.
          				String topicStr = rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().getTopic();
          				String newReqString = modifyElement(reqString, topicStr, 
          					rpcDoc.getRpc().getMessageSpool().getNo().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
          							QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
          				if (newReqString != null) {
          				reqString = newReqString;
          				}
                }
        	
        }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
        		  rpcDoc.getRpc().getShow().getSequencedTopic() != null) {
 
               // Topic, vpn-name and topic index parameter are independent here; each is edited
               // when present, in this order.
               if(rpcDoc.getRpc().getShow().getSequencedTopic().getTopic() != null) {
                 
                 // Example: a show/sequenced-topic with a topic and a topic index but no vpn-name
                 // gets two edits, and the index edit works on the topic result.
                 String topicStr = rpcDoc.getRpc().getShow().getSequencedTopic().getTopic(); 
            	 String newReqString = modifyElement(reqString, topicStr, 
            			 rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
            			 QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
            	 if (newReqString != null) {
                   reqString = newReqString;
                 }
               }

               if(rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName() != null) {
                 
                 // Edited on the result of the topic step when that step ran.
                 String vpnStr = rpcDoc.getRpc().getShow().getSequencedTopic().getVpnName(); 
                 String newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getShow().getSequencedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                 if (newReqString != null) {
                   reqString = newReqString;
                 }
               }
               
               if(rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam() != null) {
                 
                 // Uses the topic-index set, separate from the <topic> set edited first.
                 String topicIndexParam = rpcDoc.getRpc().getShow().getSequencedTopic().getTopicIndexParam(); 
                 String newReqString = modifyElement(reqString, topicIndexParam, 
                         rpcDoc.getRpc().getShow().getSequencedTopic().xgetTopicIndexParam().xmlText(), TOPIC_INDEX_START, 
                         TOPIC_INDEX_END, TOPIC_INDEX_START_END);
                 if (newReqString != null) {
                   reqString = newReqString;
                 }
               }

        }
       	
       	
    	// Returns the input unchanged when neither path has anything to edit.
    	return reqString;
    }
    
    /**
     * Only vpn-name is edited, checked in the order create, rpc/message-vpn, no, show. Each branch
     * needs a vpn-name, so a branch without one falls through to the next. Replication children of
     * rpc/message-vpn are left to handleVpnReplicationRequest and handleReplicatedTopicRequest.
     */
    private String handleMessageVpnRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
        // The create form wins over the other three when it carries a vpn-name.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null &&
        		rpcDoc.getRpc().getCreate().getMessageVpn() != null &&	
        		rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
            // The variable is named nameStr but carries the vpn-name, and the <vpn-name> set is
            // used for it.
            String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                                                VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
            // This rpc/message-vpn vpn-name is edited before handleVpnReplicationRequest and
            // handleReplicatedTopicRequest receive the text.
            String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(),
                                                VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
            	reqString = newReqString;
            }
            
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && 
        		rpcDoc.getRpc().getNo().getMessageVpn() != null &&
        		rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
        	
            // Reached only when neither create nor rpc/message-vpn had a vpn-name.
            String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                                                VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
              reqString = newReqString;
            }
            
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
        		rpcDoc.getRpc().getShow().getMessageVpn() != null &&
        		rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
        	
        	// The show form is the last case tried.
        	String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
            String newReqString = modifyElement(reqString, nameStr, 
                    rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
              reqString = newReqString;
            }
        }
        // Without any of the four forms carrying a vpn-name, the input is returned as received.
        return reqString;
    }
    /**
     * The create, rpc and no forms each need a profile name to match, then edit name and then
     * vpn-name. The show form matches on presence alone and edits each of the two when present.
     */
    private String handleAclProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {	
        // The create form is tried first and needs a profile name. A create/acl-profile without a
        // name falls through to the later checks.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null &&
        		rpcDoc.getRpc().getCreate().getAclProfile() != null &&	
        		rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
        	// The name is edited first with the generic <name> set, which queues and
        	// client-usernames also use.
        	String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, 
                                                NAME_STR_END, NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
              
            // The vpn-name step follows the name step and works on its result.
            String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        	
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getAclProfile() != null 
        		&& rpcDoc.getRpc().getAclProfile().getName() != null) {
        	// Reached only without a named create/acl-profile. Name and then vpn-name are edited
        	// in the same way.
        	String nameStr = rpcDoc.getRpc().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, 
                                                NAME_STR_END, NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        	
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null
        		&& rpcDoc.getRpc().getNo().getAclProfile() != null 
        		&& rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
        	
        	// The no form mirrors the two above: name first, then vpn-name on the name result.
        	String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, 
                                                NAME_STR_END, NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
        		&& rpcDoc.getRpc().getShow().getAclProfile() != null) {
        	// The show form matches on presence alone, so a show/acl-profile with neither value
        	// leaves the text unchanged.
        	if(rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
        		
        		String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
        		String newReqString = modifyElement(reqString, nameStr, 
    									rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, 
    									NAME_STR_END, NAME_STR_START_END);
        		if (newReqString != null) {
        			reqString = newReqString;
        		}
        	}
        	
        	// Runs whether or not the name was present.
        	if(rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null) {

               String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
               String newReqString = modifyElement(reqString, vpnStr, 
    					 rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
    					 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
               if (newReqString != null) {
    			  reqString = newReqString;
               }
			 
           }
        	
        }
        	
     // At most one of the four acl-profile forms is edited.
     return reqString;
    }
    
    /**
     * The create, rpc and no forms match on <username> and edit it with the username tags, then
     * edit vpn-name. The show form instead edits <name>, vpn-name, username-index-param and
     * queue-name-param, each when present.
     */
    private String handleClientUsernameRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {	
    	 // The create form matches on a username, not a name, and edits it with the <username>
    	 // set.
    	 if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null &&
            		rpcDoc.getRpc().getCreate().getClientUsername() != null &&	
            		rpcDoc.getRpc().getCreate().getClientUsername().getUsername() != null) {
        	 
            // Example: a create/client-username with both a username and a vpn-name gets two
            // edits, and the vpn-name edit works on the username result.
            String usernameStr = rpcDoc.getRpc().getCreate().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, 
                                                rpcDoc.getRpc().getCreate().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, 
                                                USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
              
            // Follows the username edit and works on its result.
            String vpnStr = rpcDoc.getRpc().getCreate().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getCreate().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        	
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientUsername() != null 
        		&& rpcDoc.getRpc().getClientUsername().getUsername() != null) {
        	// rpc/client-username is the only form in this handler that also edits an acl-profile
        	// name.
        	String usernameStr = rpcDoc.getRpc().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, 
                                                rpcDoc.getRpc().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, 
                                                USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            // The vpn-name edit is the second of up to three for this form.
            String vpnStr = rpcDoc.getRpc().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            // The acl-profile name under the client-username uses the generic <name> tags. It is
            // edited after the username and vpn-name, on their result.
            if (rpcDoc.getRpc().getClientUsername().getAclProfile() != null &&
            		rpcDoc.getRpc().getClientUsername().getAclProfile().getName() != null) {
            	
            	String nameStr = rpcDoc.getRpc().getClientUsername().getAclProfile().getName();
                newReqString = modifyElement(reqString, nameStr, 
                                                    rpcDoc.getRpc().getClientUsername().getAclProfile().xgetName().xmlText(), NAME_STR_START, 
                                                    NAME_STR_END, NAME_STR_START_END);
                if (newReqString != null) {
                  reqString = newReqString;
                }
            }

        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null
        		&& rpcDoc.getRpc().getNo().getClientUsername() != null 
        		&& rpcDoc.getRpc().getNo().getClientUsername().getUsername() != null) {
        	
        	// The no form edits the username and then the vpn-name, with no acl-profile step.
        	String usernameStr = rpcDoc.getRpc().getNo().getClientUsername().getUsername();
            String newReqString = modifyElement(reqString, usernameStr, 
                                                rpcDoc.getRpc().getNo().getClientUsername().xgetUsername().xmlText(), USERNAME_STR_START, 
                                                USERNAME_STR_END, USERNAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
            
            String vpnStr = rpcDoc.getRpc().getNo().getClientUsername().getVpnName();
            newReqString = modifyElement(reqString, vpnStr, 
                         rpcDoc.getRpc().getNo().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                         VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        	
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
        		&& rpcDoc.getRpc().getShow().getClientUsername() != null) {
        	// The show form names its client-username with <name>. The value is held in
        	// usernameStr but edited with the generic <name> set.
        	if(rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
        		
        		String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
        		String newReqString = modifyElement(reqString, usernameStr, 
    												rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, 
    												NAME_STR_END, NAME_STR_START_END);
        		if (newReqString != null) {
        			reqString = newReqString;
        		}
        	}
        	
        	// Runs whether or not the name step ran.
        	if(rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {

               String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
               String newReqString = modifyElement(reqString, vpnStr, 
    					 rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
    					 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
               if (newReqString != null) {
    			  reqString = newReqString;
               }
			 
           }
        
        	// Uses the username-index set, which is distinct from the <name> set used above.
        	if(rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {

        		String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
        		String newReqString = modifyElement(reqString, usernameIndexStr, 
        				rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, 
        				USERNAME_INDEX_END, USERNAME_INDEX_START_END);
        		if (newReqString != null) {
        			reqString = newReqString;
        		}
			 
        	}
        	// The last of up to four optional edits in the show form.
        	if(rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam() != null) {

        		String queueNameStr = rpcDoc.getRpc().getShow().getClientUsername().getQueueNameParam();
        		String newReqString = modifyElement(reqString, queueNameStr, 
        				rpcDoc.getRpc().getShow().getClientUsername().xgetQueueNameParam().xmlText(), QUEUE_NAME_PARAM_START, 
        				QUEUE_NAME_PARAM_END, QUEUE_NAME_PARAM_START_END);
        		if (newReqString != null) {
        			reqString = newReqString;
        		}
			 
        	}
        	
        }
        
    	// At most one of the four client-username forms is edited.
    	return reqString;
    }
    
    /**
     * The create, rpc and no forms need a vpn-name to match. The show form matches on presence
     * alone and edits vpn-name and fp-client-username, each when present.
     */
    private String handleClientProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {	
    	 // The create form is tried first. A create/client-profile without a vpn-name falls
    	 // through to the later checks.
    	 if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null &&
            		rpcDoc.getRpc().getCreate().getClientProfile() != null &&
            		rpcDoc.getRpc().getCreate().getClientProfile().getVpnName() != null) {
        	 
            String vpnStr = rpcDoc.getRpc().getCreate().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                    rpcDoc.getRpc().getCreate().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClientProfile() != null &&
        		rpcDoc.getRpc().getClientProfile().getVpnName() != null) {
            
        	// Reached only when no create form with a vpn-name is present.
        	String vpnStr = rpcDoc.getRpc().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                    rpcDoc.getRpc().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            } 
        	
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null &&
        		rpcDoc.getRpc().getNo().getClientProfile() != null &&
        		rpcDoc.getRpc().getNo().getClientProfile().getVpnName() != null) {
            
        	// The no form is tried only after create and rpc/client-profile.
        	String vpnStr = rpcDoc.getRpc().getNo().getClientProfile().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                    rpcDoc.getRpc().getNo().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            } 
        
        }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
        		&& rpcDoc.getRpc().getShow().getClientProfile() != null) {
           // Edited first, so the fp-client-username search below runs on its result.
           if(rpcDoc.getRpc().getShow().getClientProfile().getVpnName() != null) {
               String vpnStr = rpcDoc.getRpc().getShow().getClientProfile().getVpnName();
               String newReqString = modifyElement(reqString, vpnStr, 
                       rpcDoc.getRpc().getShow().getClientProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                       VPN_NAME_STR_END, VPN_NAME_STR_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               }
             }
             // Runs whether or not the vpn-name was present.
             if(rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername() != null) {
               String fpUsernameStr = rpcDoc.getRpc().getShow().getClientProfile().getFpClientUsername(); //note, use '<fp-client-username>' for start/end tags
               String newReqString = modifyElement(reqString, fpUsernameStr, 
            		   rpcDoc.getRpc().getShow().getClientProfile().xgetFpClientUsername().xmlText(), FP_CLIENT_USERNAME_START, 
            		   FP_CLIENT_USERNAME_END, FP_CLIENT_USERNAME_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               }
            }
        }

     // Without any of the four forms, the input is returned unchanged.
     return reqString;
    }
    
    /**
     * rpc/jndi and show/jndi are exclusive. Under rpc/jndi, the vpn-name and the queue property
     * value are edited independently. Under show/jndi, summary, connection-factory, topic and
     * queue are tried in that order, and only the first one with a vpn-name is edited.
     */
    private String handleJndiRquest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {	
    	//topic-endpoint handled elsewhere
    	if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getJndi() != null) {
           // Under rpc/jndi the vpn-name is optional, and the queue property check below runs
           // either way.
           if (rpcDoc.getRpc().getJndi().getVpnName() != null) {
        	 String vpnStr = rpcDoc.getRpc().getJndi().getVpnName();
        	 String newReqString = modifyElement(reqString, vpnStr, 
        			 rpcDoc.getRpc().getJndi().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
        			 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
           	 if (newReqString != null) {
              reqString = newReqString;
           	 }
           }
           
           // Queue, property and value must all be present. The value is edited with the <value>
           // set on the text the vpn-name step returned.
           if(rpcDoc.getRpc().getJndi().getQueue() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null &&
        		   rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null) {
        	   String physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
        	   String newReqString = modifyElement(reqString, physicalNameStr, //note, use '<value>' for start/end tags
        			   rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, 
        			   VALUE_STR_END, VALUE_STR_START_END);
        	   if (newReqString != null) {
        		   reqString = newReqString;
        	   }
          }
    	 
    	}else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
           		&& rpcDoc.getRpc().getShow().getJndi() != null) {
    		// The summary is tried first. A summary without a vpn-name falls through to
    		// connection-factory.
    		if(rpcDoc.getRpc().getShow().getJndi().getSummary() != null &&
              	rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName() != null) {
    			String vpnStr = rpcDoc.getRpc().getShow().getJndi().getSummary().getVpnName();
                String newReqString = modifyElement(reqString, vpnStr, 
                        rpcDoc.getRpc().getShow().getJndi().getSummary().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                        VPN_NAME_STR_END, VPN_NAME_STR_START_END);
                if (newReqString != null) {
                   reqString = newReqString;
                }
             }else if(rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null &&
               			rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null) {
               
            	 // Reached only when no summary with a vpn-name matched.
            	 String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
            	 String newReqString = modifyElement(reqString, vpnStr, 
            			 rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
            			 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            	 if (newReqString != null) {
            		 reqString = newReqString;
            	 }
               
             }else if(rpcDoc.getRpc().getShow().getJndi().getTopic() != null &&
                		rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {
               
            	 // Reached only when neither summary nor connection-factory carried a vpn-name.
            	 String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
            	 String newReqString = modifyElement(reqString, vpnStr, 
            			 rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
            			 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            	 if (newReqString != null) {
            		 reqString = newReqString;
            	 }
               
            }else if(rpcDoc.getRpc().getShow().getJndi().getQueue() != null &&
                		rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {
               
            	 // The queue is the last show/jndi object tried.
            	 String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
            	 String newReqString = modifyElement(reqString, vpnStr, 
            			 rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
            			 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            	 if (newReqString != null) {
            		 reqString = newReqString;
            	 }
               
            }
         
        }
      
    	// At most one vpn-name under show/jndi is edited, while rpc/jndi can get two edits.
    	return reqString;
    }
    
    /**
     * Only show/client is handled: vpn-name, then username, each on the previous result.
     */
    private String handleClientRquest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
         // The admin and clear client vpn-names are edited in handleAdminRequest and
         // handleClearRequest. This handler reads only show/client.
         if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
             		&& rpcDoc.getRpc().getShow().getClient() != null) {
           // Optional; the username check below runs either way.
           if(rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
             
             String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
             String newReqString = modifyElement(reqString, vpnStr, 
                     rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                     VPN_NAME_STR_END, VPN_NAME_STR_START_END);
             if (newReqString != null) {
                 reqString = newReqString;
             }
           }
           
           // The username edit needs both a client-username child and a username value. The value
           // is read from getUsername on the client itself, not from that child.
           if(rpcDoc.getRpc().getShow().getClient().getClientUsername() != null &&
            		rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
             
             String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
             String newReqString = modifyElement(reqString, usernameStr, //note, use '<username>' for start/end tags
                     rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, 
                     USERNAME_STR_END, USERNAME_STR_START_END);
             if (newReqString != null) {
                 reqString = newReqString;
                 }
           }
        }

    	// Returns the input unchanged when show/client is absent or neither value is set.
    	return reqString;
    }
    
    /**
     * Order: create/bridge, rpc/bridge, no/bridge, show/bridge, with only the first match edited.
     * The first three need a vpn-name to match. Only rpc/bridge edits its remote part.
     */
    private String handleVpnBridgeRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
        // The create form is tried first, and it edits only the bridge vpn-name.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null &&
        		rpcDoc.getRpc().getCreate().getBridge() != null &&	
        		rpcDoc.getRpc().getCreate().getBridge().getVpnName() != null) {
            String vpnStr = rpcDoc.getRpc().getCreate().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                                                rpcDoc.getRpc().getCreate().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                                                 VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }

        }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getBridge() != null &&		
        		rpcDoc.getRpc().getBridge().getVpnName() != null) {
            // Reached only without a create/bridge vpn-name. This is the only form that goes on
            // into the remote part.
            String vpnStr = rpcDoc.getRpc().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                    rpcDoc.getRpc().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START,
                     VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
              reqString = newReqString;
            }
            
            // The <remote> offset is looked up only after the bridge's own vpn-name edit above, so
            // it comes from the current text. It is computed once and reused by every remote edit
            // below. It stays valid only while no edit lands ahead of it in the string. If the
            // text has no <remote> tag, indexOf gives -1, and that value is passed on as it is.
            if (rpcDoc.getRpc().getBridge().getRemote() != null) {
            
            // elements of the remote part are searched from the first <remote> tag on
            int fromRemoteIndex = reqString.indexOf(REMOTE_START);
            
            // The bridge and its remote part can both carry <vpn-name>, <name> and <topic>
            // elements. The seven-argument modifyElement starts at the <remote> offset, so these
            // lookups begin inside the remote part rather than at an earlier copy. Only the first
            // matching remote branch below runs: subscription topic, then no/subscription topic,
            // then no/message-vpn, then create/message-vpn, then message-vpn.
            if((rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic() != null) &&
            			(rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic() != null)) {
            	
                	
                	// Example: if <remote> starts at index 120, the topic search begins there, so
                	// a <topic> at index 40 in the local part is skipped.
                	String topicStr = rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().getTopic();
                	newReqString = modifyElement(reqString, topicStr, 
                			rpcDoc.getRpc().getBridge().getRemote().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
                			QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromRemoteIndex);
                	if (newReqString != null) {
                		reqString = newReqString;
                	}
               	
            }else if((rpcDoc.getRpc().getBridge().getRemote().getNo() != null) &&
            			(rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic() != null) &&
            			(rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic() != null)) {
                	
                	// Reached only when no remote subscription topic is present. It uses the same
                	// <topic> set from the same offset.
                	String topicStr = rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().getTopic();
                	newReqString = modifyElement(reqString, topicStr, 
                			rpcDoc.getRpc().getBridge().getRemote().getNo().getSubscriptionTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
                			QUEUE_TOPIC_END, QUEUE_TOPIC_START_END, fromRemoteIndex);
                	if (newReqString != null) {
                		reqString = newReqString;
                	}
               	
            }else if((rpcDoc.getRpc().getBridge().getRemote().getNo() != null) &&
        			(rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn() != null) &&
        			(rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName() != null)) {
            	
            	// The no and create forms edit only the remote message-vpn's vpn-name. Their
            	// authentication and spool children are never reached, because those checks sit in
            	// the plain message-vpn branch.
            	String name = rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().getVpnName();
            	// no/message-vpn is tried before create/message-vpn and the plain message-vpn, so
            	// it wins when more than one is present.
            	newReqString = modifyElement(reqString, name, 
                    rpcDoc.getRpc().getBridge().getRemote().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromRemoteIndex);
            	if (newReqString != null) {
            		reqString = newReqString;
            	}
           	
            }else if((rpcDoc.getRpc().getBridge().getRemote().getCreate() != null) &&
            			(rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn() != null) &&
            			(rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName() != null)) {
            	
            	// Reached only when neither subscription form nor no/message-vpn matched.
            	String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().getVpnName();
            	newReqString = modifyElement(reqString, vpnNameStr, 
            			rpcDoc.getRpc().getBridge().getRemote().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
            			VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromRemoteIndex);
            	if (newReqString != null) {
            		reqString = newReqString;
            	}
            	
           }else if((rpcDoc.getRpc().getBridge().getRemote().getMessageVpn() != null) &&
          			(rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName() != null)) {

              // Edited from the <remote> offset, so a bridge vpn-name earlier in the text is
              // skipped.
              String vpnNameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getVpnName();
              newReqString = modifyElement(reqString, vpnNameStr, 
          			rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
          			VPN_NAME_STR_END, VPN_NAME_STR_START_END, fromRemoteIndex);
              if (newReqString != null) {
          		reqString = newReqString;
              }
          	
              // Within the remote message-vpn branch, the authentication client-username name and
              // the spool queue name are exclusive. If a named client-username is present, the
              // queue name is left untouched. Both edits use the generic <name> tags from the same
              // <remote> offset, on the string the vpn-name edit returned.
              if((rpcDoc.getRpc().getBridge().getRemote().getAuthentication() != null) &&
        		 (rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic() != null) &&
        		 (rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername() != null) &&
        		 (rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName() != null)) {
                
                String nameStr = rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().getName();
                newReqString = modifyElement(reqString, nameStr, 
                		rpcDoc.getRpc().getBridge().getRemote().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, 
                		NAME_STR_END, NAME_STR_START_END, fromRemoteIndex);
                if (newReqString != null) {
                	reqString = newReqString;
                }
          	
              }else if((rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool() != null) &&
            		(rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue() != null) &&
            		(rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName() != null)) {
                
                // getMessageVpn is read here without a null test because the enclosing branch
                // condition already required it.
                String nameStr = rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().getName();
                newReqString = modifyElement(reqString, nameStr, 
                		rpcDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().xmlText(), NAME_STR_START, 
                		NAME_STR_END, NAME_STR_START_END, fromRemoteIndex);
                if (newReqString != null) {
                	reqString = newReqString;
                }
              }
            }
            }
           
        }else if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null &&
        		rpcDoc.getRpc().getNo().getBridge() != null &&
        		rpcDoc.getRpc().getNo().getBridge().getVpnName() != null) {
            
        	// no/bridge edits only its vpn-name and has no remote part.
        	String vpnStr = rpcDoc.getRpc().getNo().getBridge().getVpnName();
            String newReqString = modifyElement(reqString, vpnStr, 
                    rpcDoc.getRpc().getNo().getBridge().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
                    VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            } 
        
        }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null 
        		&& rpcDoc.getRpc().getShow().getBridge() != null) {
           // The show form edits vpn-name-pattern and subscription-topic, never a plain vpn-name.
           if(rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {

               // The vpn-name-pattern and subscription-topic edits are each optional and applied
               // in that order.
               String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
               String newReqString = modifyElement(reqString, localVpnNameStr, 
                       rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, 
                       LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               }
            }
           // Runs whether or not a vpn-name pattern was present.
           if(rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic() != null) {
               String subscriptionIndexStr = rpcDoc.getRpc().getShow().getBridge().getSubscriptionTopic();
               String newReqString = modifyElement(reqString, subscriptionIndexStr, 
            		   rpcDoc.getRpc().getShow().getBridge().xgetSubscriptionTopic().xmlText(), SUBSCRIPTION_INDEX_START, 
            		   SUBSCRIPTION_INDEX_END, SUBSCRIPTION_INDEX_START_END);
               if (newReqString != null) {
                   reqString = newReqString;
               }
            }
        
        }
        // At most one of the four bridge forms is edited. Without any of them, the input is
        // returned as received.
        return reqString;
    }
    
    /**
     * Edits only the authentication client-username name under rpc/message-vpn/replication/bridge,
     * using the generic <name> tags. Every link in the chain must be present.
     */
    private String handleVpnReplicationRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
        // Runs between handleVpnBridgeRequest and handleSequencedTopicRequest. A request that also
        // has a replicated topic gets that topic edited later, on this handler's result.
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null &&
        		rpcDoc.getRpc().getMessageVpn().getReplication() != null &&	
        		rpcDoc.getRpc().getMessageVpn().getReplication().getBridge() != null &&
        		rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication() != null &&
        		rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic() != null &&
        		rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername() != null &&
        		rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName() != null) {
            // Every link of this path was checked in the condition above, so this read follows a
            // successful null check.
            String nameStr = rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().getName();
            String newReqString = modifyElement(reqString, nameStr, 
                                                rpcDoc.getRpc().getMessageVpn().getReplication().getBridge().getAuthentication().getBasic().getClientUsername().xgetName().xmlText(), NAME_STR_START, 
                                                NAME_STR_END, NAME_STR_START_END);
            if (newReqString != null) {
                reqString = newReqString;
            }
              
        }
    	// Returns the input unchanged unless every link of the path is present.
    	return reqString;
    }
    
    /**
     * Under rpc/message-vpn/replication, the create, plain and no replicated-topic forms are tried
     * in that order, and only the first with a topic is edited. The show branch runs only when
     * rpc/message-vpn/replication is absent.
     */
    private String handleReplicatedTopicRequest(RpcDocument rpcDoc, String reqString) throws SEMPException
    {
       	if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getMessageVpn() != null && rpcDoc.getRpc().getMessageVpn().getReplication() != null) {
       		
                // Example: a replication with both a create/replicated-topic topic and a plain
                // replicated-topic topic gets only the create edit.
                if(rpcDoc.getRpc().getMessageVpn().getReplication().getCreate() != null &&
                		rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic() != null &&
            			rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic() != null) {
           		
                	String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().getTopic();
           		String newReqString = modifyElement(reqString, topicStr, 
           					rpcDoc.getRpc().getMessageVpn().getReplication().getCreate().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
           							QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
           		if (newReqString != null) {
           			reqString = newReqString;
           		}
                }else if(rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic() != null &&
   		            rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic() != null) {
   		           		
                	// Reached only when the create form or its topic is absent.
                	String topicString = rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().getTopic();
          			String newReqString = modifyElement(reqString, topicString, 
          					rpcDoc.getRpc().getMessageVpn().getReplication().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
          							QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
          			if (newReqString != null) {
          				reqString = newReqString;
          			}
                }else if(rpcDoc.getRpc().getMessageVpn().getReplication().getNo() != null &&
   		                rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic() != null &&
   		                rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic() != null) {
   		           		
          				// The no form is the last one tried under replication.
          				String topicStr = rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().getTopic();
          				String newReqString = modifyElement(reqString, topicStr, 
          					rpcDoc.getRpc().getMessageVpn().getReplication().getNo().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START, 
          							QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
          					if (newReqString != null) {
          						reqString = newReqString;
          					}
                }
        	
        }else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && 
        		  rpcDoc.getRpc().getShow().getReplicatedTopic() != null) {
 
               // Topic, vpn-name, ft-topic-name and ft-vpn-name are independent here. Each is
               // edited when present, in this order, on the previous result.
               if(rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic() != null) {
                 
                 // Example: a show/replicated-topic with only a topic and an ft-vpn-name gets two
                 // edits, and the ft-vpn-name edit works on the topic result.
                 String topicString = rpcDoc.getRpc().getShow().getReplicatedTopic().getTopic();
            	 String newReqString = modifyElement(reqString, topicString, 
            			 rpcDoc.getRpc().getShow().getReplicatedTopic().xgetTopic().xmlText(), QUEUE_TOPIC_START,
            			 QUEUE_TOPIC_END, QUEUE_TOPIC_START_END);
            	 if (newReqString != null) {
            		reqString = newReqString;
            	 }
            	
               }
               
               if(rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName() != null) {
               	
                 // Edited on the text the topic step returned, if that step ran.
                 String vpnString = rpcDoc.getRpc().getShow().getReplicatedTopic().getVpnName();
            	 String newReqString = modifyElement(reqString, vpnString, 
    					rpcDoc.getRpc().getShow().getReplicatedTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, 
    					VPN_NAME_STR_END, VPN_NAME_STR_START_END);
            	 if (newReqString != null) {
    				reqString = newReqString;
            	 }
               	
               }
               
               if(rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName() != null) {
                 
                 // Uses the ft-topic-name set, separate from the shared <topic> set used above.
                 String ftTopicStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtTopicName();
            	 String newReqString = modifyElement(reqString, ftTopicStr, 
                    rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtTopicName().xmlText(), FT_TOPIC_NAME_START, 
                    FT_TOPIC_NAME_END, FT_TOPIC_NAME_START_END);
            	 if (newReqString != null) {
                   reqString = newReqString;
               }
            	
               }
               
               if(rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName() != null) {
                 
                 // The last of up to four optional edits in this branch.
                 String ftVpnStr = rpcDoc.getRpc().getShow().getReplicatedTopic().getFtVpnName();
                 String newReqString = modifyElement(reqString, ftVpnStr, 
                       rpcDoc.getRpc().getShow().getReplicatedTopic().xgetFtVpnName().xmlText(), FT_VPN_NAME_START, 
                       FT_VPN_NAME_END, FT_VPN_NAME_START_END);
                 if (newReqString != null) {
                    reqString = newReqString;
                 }
            	
               }

        }
       	
    	// At most one path, replication or show, is edited. Without either, the input is returned
    	// unchanged.
    	return reqString;
    }
}
