/*
 * Sends a SEMP request over HTTP and turns the reply into a parsed SEMP response. sendRequest
 * serializes the request and swaps the adapter's namespace string for the version string. When the
 * document is an RpcDocument, the text then passes through a fixed chain of handle methods. Each
 * handler reads a value from the typed document and passes it, with its xmlText form and three tag
 * forms, to modifyElement, keeping the previous text when that returns null. The text is sent as
 * UTF-8 through the request listener, and a non-200 status becomes an exception. The body then
 * goes to the request's own parser or to DefaultSEMPParser.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;

public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants {
	/**
	 * Shared fallback parser, used whenever a request carries no parser of its own;
	 * TopicEndpointSpooledMessageSEMPParser also calls it for short responses.
	 */
	public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

	/**
	 * Tag forms used to locate element values in the serialized request. Each element has an
	 * opening tag, a closing tag and a self-closing form, and all three are passed to
	 * modifyElement together. A constant used with several request shapes, such as <name> or
	 * <vpn-name>, must match every one of them.
	 */
	public static final String NAME_STR_START = "<name>";
	public static final String NAME_STR_END = "</name>";
	public static final String NAME_STR_START_END = "<name/>";

	public static final String VPN_NAME_STR_START = "<vpn-name>";
	public static final String VPN_NAME_STR_END = "</vpn-name>";
	public static final String VPN_NAME_STR_START_END = "<vpn-name/>";

	public static final String LOCAL_VPN_NAME_STR_START = "<vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_END = "</vpn-name-pattern>";
	public static final String LOCAL_VPN_NAME_STR_START_END = "<vpn-name-pattern/>";

	public static final String USERNAME_STR_START = "<username>";
	public static final String USERNAME_STR_END = "</username>";
	public static final String USERNAME_STR_START_END = "<username/>";

	public static final String USERNAME_INDEX_START = "<username-index-param>";
	public static final String USERNAME_INDEX_END = "</username-index-param>";
	public static final String USERNAME_INDEX_START_END = "<username-index-param/>";

	/**
	 * Runs in two phases. In the request phase, inside the first try, any Throwable is rethrown
	 * wrapped in a SEMPException, including the HTTP status exceptions thrown there. The parse
	 * phase comes after it. The request must be a SEMPProtocolRequest, since it is cast to one for
	 * tracing, for its document and for its parser.
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException {
        // The document is rendered for the trace only when debug is enabled, so its toString cost
        // is skipped otherwise.
        if(Trace.isDebugEnabled(this)) {
            Trace.debug(this, "SEMP Request:\n"+((SEMPProtocolRequest)request).getDocument().toString());
        }

        HTTPProtocolResponse response;

        try {
        	// The serialized text, not the typed document, is what gets sent. Every occurrence of
        	// NamespaceString is replaced with SempVersionString first, so the handlers below
        	// search and edit the replaced text.
        	String reqString =  request.toString().replace(IM_SEMPProtocolTRAdapterv5_5.NamespaceString, 
					IM_SEMPProtocolTRAdapterv5_5.SempVersionString);

			// Only RpcDocument requests are rewritten; any other document type is sent with just
			// the namespace replacement applied.
			if (((SEMPProtocolRequest)request).getDocument() instanceof RpcDocument) {
				// Each handler receives the text produced by the one before it and returns it
				// unchanged when its element is absent. A request matched by several handlers
				// therefore gets all of their edits, applied in this order.
				RpcDocument rpcDoc = (RpcDocument) ((SEMPProtocolRequest)request).getDocument();
				
				//process clear requests
				reqString = handleClearRequest(rpcDoc, reqString);

				//process message spool requests
				reqString = handleMessageSpoolRequest(rpcDoc, reqString);

				//process message vpn requests
				reqString = handleMessageVpnRequest(rpcDoc, reqString);

				//process sol cache requests
				reqString = handleSolCacheRequest(rpcDoc, reqString);

				//process topicEndpoint requests
				reqString = handleTopicEndpointRequest(rpcDoc, reqString);

				//process acl-profile requests
				reqString = handleAclProfileRequest(rpcDoc, reqString);

				//process client username requests
				reqString = handleClientUsernameRequest(rpcDoc, reqString);

				//process client requests
				reqString = handleClientRquest(rpcDoc, reqString);

				//process JNDI request
				reqString = handleJndiRquest(rpcDoc, reqString);

				//process VPN Bridge request
				reqString = handleVpnBridgeRequest(rpcDoc, reqString);
			}

        	// The body is encoded as UTF-8 bytes and labelled SEMP. The registered listener
        	// produces the response, which is cast to HTTPProtocolResponse.
        	response = (HTTPProtocolResponse) notifyProtocolRequestListener(
        			new HTTPProtocolRequest("SEMP",reqString.getBytes("UTF-8")));

        	// Status values are read as strings from the response headers. If responseCodeInt is
        	// absent, respCode is null and equals throws a NullPointerException, which the catch
        	// below wraps in a SEMPException like every other failure here.
        	String respCode = (String) response.getHeaderValue("responseCodeInt");
        	String statusText = (String) response.getHeaderValue("responseStatusStr");
        	// Only exactly "200" counts as success. A "401" becomes HttpAuthenticationException,
        	// and any other code becomes HTTPRequestException.
        	if(!respCode.equals("200")) {
        		if(respCode.equals("401")) {
        			throw new HttpAuthenticationException(respCode+" - "+statusText);
        		}
        		else {
            		// When a responseServerStr header is present, the message reports that server
            		// instead of the code and status text. For example, code 404 with a server
            		// header yields "Not communicating with a router - server: " followed by that
            		// value.
            		String server = (String) response.getHeaderValue("responseServerStr");
            		if(server == null) {
            			throw new HTTPRequestException(respCode+" - "+statusText);
            		}
            		else {
            			throw new HTTPRequestException("Not communicating with a router - server: "+server);
            		}
        		}
        	}
        }
        catch(Throwable t) {
        	// Because every Throwable is wrapped, callers see only SEMPException from the request
        	// phase; the original exception stays reachable as the cause.
        	throw new SEMPException(t);
        }

    	if(Trace.isDebugEnabled(this)) {
    		Trace.debug(this, "SEMP Response:\n"+response.getBodyAsString());
    	}

        //get parser for this request
        SEMPProtocolRequest sempRequest = (SEMPProtocolRequest) request;
        // A parser attached to the request takes priority; null falls back to the shared
        // DefaultSEMPParser.
        SEMPParser parser = sempRequest.getParser();
        if (parser == null) {
            parser = DefaultSEMPParser;
        }

        // parse response
		try {
			return parser.parse(response);
		} catch(SEMPParseException e) {
			// A parse failure caused by NoSuchObjectInstanceException or
			// AuthenticationFailureException is rethrown as a SEMPException carrying the cause's
			// own message. Any other parse failure, including one with no cause, is rethrown
			// unchanged.
			if(e.getCause() != null) {
				if(e.getCause() instanceof NoSuchObjectInstanceException ||
						e.getCause() instanceof AuthenticationFailureException) {
					throw new SEMPException(e.getCause().getMessage(), e.getCause());
				}
			}

			throw e;
		}
	}

	/**
	 * Message spool: rewrites <vpn-name> from either the top-level message-spool element or show
	 * message-spool. The top-level form is tried first, and only the first match is handled.
	 */
	private String handleMessageSpoolRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if (rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageSpool() != null &&
				rpcDoc.getRpc().getMessageSpool().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getMessageSpool().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			// A null from modifyElement leaves the text as it was; every handler below follows the
			// same rule.
			if (newReqString != null) {
				reqString = newReqString;
			}
		} else if (rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getMessageSpool() != null &&
				rpcDoc.getRpc().getShow().getMessageSpool().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getShow().getMessageSpool().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getMessageSpool().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if (newReqString != null) {
				reqString = newReqString;
			}
		}
		// Returns the input text itself when neither spool form carries a vpn-name.
		return reqString;
	}

	/**
	 * Clear requests: only message-vpn is handled, and only its <vpn-name> is rewritten.
	 */
	private String handleClearRequest(RpcDocument rpcDoc, String reqString)
	throws SEMPException {
        if (rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null) {
            // Both the message-vpn element and its vpn-name must be present; otherwise the text
            // passes through unchanged.
            if (rpcDoc.getRpc().getClear().getMessageVpn() != null && rpcDoc.getRpc().getClear().getMessageVpn().getVpnName() != null) {
    			String vpnStr = rpcDoc.getRpc().getClear().getMessageVpn().getVpnName();
    			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getClear().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
    			if (newReqString != null) {
    				reqString = newReqString;
    			}
            }
        }
        return reqString;
	}

	/**
	 * Sol cache: show cache-cluster and show cache-instance are tried in that order, and only the
	 * first match is handled. Only <vpn-name> is rewritten.
	 */
	private String handleSolCacheRequest(RpcDocument rpcDoc, String reqString)
			throws SEMPException {
		// When show cache-cluster is present but has no vpn-name, the cache-instance branch is not
		// tried, because this outer condition already matched.
		if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getCacheCluster() != null) {
			if(rpcDoc.getRpc().getShow().getCacheCluster().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheCluster().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheCluster().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		} else if(rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getCacheInstance() != null) {
			if(rpcDoc.getRpc().getShow().getCacheInstance().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getCacheInstance().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getCacheInstance().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	/**
	 * Only show topic-endpoint with a vpn-name is handled here.
	 */
	private String handleTopicEndpointRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getTopicEndpoint() != null &&
				rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName() != null) {
			String vpnStr = rpcDoc.getRpc().getShow().getTopicEndpoint().getVpnName();
			String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getTopicEndpoint().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		}
		return reqString;
	}

	/**
	 * Message VPN: checks create, the top-level message-vpn element, no and show, in that order,
	 * and rewrites <vpn-name> for only the first form whose vpn-name is set. Each condition
	 * includes the vpn-name check, so a form without one falls through to the next.
	 */
	private String handleMessageVpnRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getMessageVpn() != null &&
				rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getCreate().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getMessageVpn() != null &&
				rpcDoc.getRpc().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getMessageVpn() != null &&
				rpcDoc.getRpc().getNo().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getNo().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        } else if(rpcDoc.getRpc() != null &&
    			rpcDoc.getRpc().getShow() != null &&
    			rpcDoc.getRpc().getShow().getMessageVpn() != null &&
    			rpcDoc.getRpc().getShow().getMessageVpn().getVpnName() != null) {
			String nameStr = rpcDoc.getRpc().getShow().getMessageVpn().getVpnName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getMessageVpn().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
        }
		return reqString;
	}

	/**
	 * ACL profile: checks create, the top-level acl-profile element, no and show, in that order,
	 * and handles only the first match. Each matched form rewrites <name> with the profile name
	 * and then <vpn-name>. The create, top-level and no forms are chosen on the name alone. The
	 * show form is chosen on the acl-profile element and tests name and vpn-name separately.
	 */
	private String handleAclProfileRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getCreate() != null &&
				rpcDoc.getRpc().getCreate().getAclProfile() != null &&
				rpcDoc.getRpc().getCreate().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getCreate().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			// The name is rewritten before the vpn-name, so this second modifyElement call works
			// on text that already carries the first edit.
			String vpnStr = rpcDoc.getRpc().getCreate().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getCreate().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getAclProfile() != null &&
				rpcDoc.getRpc().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			String vpnStr = rpcDoc.getRpc().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getNo() != null &&
				rpcDoc.getRpc().getNo().getAclProfile() != null &&
				rpcDoc.getRpc().getNo().getAclProfile().getName() != null) {
			String nameStr = rpcDoc.getRpc().getNo().getAclProfile().getName();
			String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getNo().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
			String vpnStr = rpcDoc.getRpc().getNo().getAclProfile().getVpnName();
			newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getNo().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
			if(newReqString != null) {
				reqString = newReqString;
			}
		} else if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getAclProfile() != null) {
			// Name and vpn-name are independent here: either may be rewritten without the other.
			if(rpcDoc.getRpc().getShow().getAclProfile().getName() != null) {
				String nameStr = rpcDoc.getRpc().getShow().getAclProfile().getName();
				String newReqString = modifyElement(reqString, nameStr, rpcDoc.getRpc().getShow().getAclProfile().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
			if(rpcDoc.getRpc().getShow().getAclProfile().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getAclProfile().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getAclProfile().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null) {
					reqString = newReqString;
				}
			}
		}
		return reqString;
	}

	/**
	 * Client username: only the show form is handled. It writes the username into <name>, and also
	 * handles <vpn-name> and the username-index param.
	 */
	private String handleClientUsernameRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getClientUsername() != null) {
			// Each of the three values is optional and checked on its own; later edits run on text
			// already changed by earlier ones.
			if(rpcDoc.getRpc().getShow().getClientUsername().getName() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClientUsername().getName();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClientUsername().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			if(rpcDoc.getRpc().getShow().getClientUsername().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClientUsername().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClientUsername().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			if(rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam() != null) {
				String usernameIndexStr = rpcDoc.getRpc().getShow().getClientUsername().getUsernameIndexParam();
				String newReqString = modifyElement(reqString, usernameIndexStr, rpcDoc.getRpc().getShow().getClientUsername().xgetUsernameIndexParam().xmlText(), USERNAME_INDEX_START, USERNAME_INDEX_END, USERNAME_INDEX_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		return reqString;
	}

	/**
	 * JNDI: under show, only the first of connection-factory, topic and queue that has a vpn-name
	 * is used.
	 */
	private String handleJndiRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getJndi() != null) {
			// If connection-factory is present but lacks a vpn-name, topic and then queue are
			// still tried, since each branch tests the vpn-name along with its element.
			if(rpcDoc.getRpc().getShow().getJndi().getConnectionFactory() != null &&
					rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getConnectionFactory().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			} else if(rpcDoc.getRpc().getShow().getJndi().getTopic() != null &&
					rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getTopic().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getTopic().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			} else if(rpcDoc.getRpc().getShow().getJndi().getQueue() != null &&
					rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getJndi().getQueue().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getJndi().getQueue().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		return reqString;
	}

	/**
	 * Client: for show client, rewrites <vpn-name> when it is set. It rewrites <username> with the
	 * username value only when the client-username element is also present.
	 */
	private String handleClientRquest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getClient() != null) {
			if(rpcDoc.getRpc().getShow().getClient().getVpnName() != null) {
				String vpnStr = rpcDoc.getRpc().getShow().getClient().getVpnName();
				String newReqString = modifyElement(reqString, vpnStr, rpcDoc.getRpc().getShow().getClient().xgetVpnName().xmlText(), VPN_NAME_STR_START, VPN_NAME_STR_END, VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
			if(rpcDoc.getRpc().getShow().getClient().getClientUsername() != null  &&
					rpcDoc.getRpc().getShow().getClient().getUsername() != null) {
				String usernameStr = rpcDoc.getRpc().getShow().getClient().getUsername();
				String newReqString = modifyElement(reqString, usernameStr, rpcDoc.getRpc().getShow().getClient().xgetUsername().xmlText(), USERNAME_STR_START, USERNAME_STR_END, USERNAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		return reqString;
	}

	/**
	 * Bridge: only the show form is handled, and only its vpn-name pattern is rewritten.
	 */
	private String handleVpnBridgeRequest(RpcDocument rpcDoc, String reqString) throws SEMPException {
		if(rpcDoc.getRpc() != null &&
				rpcDoc.getRpc().getShow() != null &&
				rpcDoc.getRpc().getShow().getBridge() != null) {
			// The bridge's vpn-name pattern uses the <vpn-name-pattern> tag forms rather than
			// <vpn-name>.
			if(rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern() != null) {
				String localVpnNameStr = rpcDoc.getRpc().getShow().getBridge().getVpnNamePattern();
				String newReqString = modifyElement(reqString, localVpnNameStr, rpcDoc.getRpc().getShow().getBridge().xgetVpnNamePattern().xmlText(), LOCAL_VPN_NAME_STR_START, LOCAL_VPN_NAME_STR_END, LOCAL_VPN_NAME_STR_START_END);
				if(newReqString != null)
					reqString = newReqString;
			}
		}
		return reqString;
	}

}
