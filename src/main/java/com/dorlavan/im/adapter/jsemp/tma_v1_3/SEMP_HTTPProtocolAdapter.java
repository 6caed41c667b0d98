/*
 * Sends one SEMP request over HTTP and turns the reply into a parsed SEMP response. The request
 * text has the schema namespace replaced by the SEMP version string, is encoded as UTF-8 and is
 * passed to the registered protocol request listener, which does the transport and returns the
 * HTTP response. Any status other than 200 becomes an HTTP exception, and every failure in this
 * stage is rethrown as a SEMPException. A successful body is parsed by the request's own parser,
 * or by the shared default parser when the request has none.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.protocol.ProtocolAdapter;
import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolResponse;
import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.channel.http.HTTPProtocolMessageConstants;
import com.dorlavan.im.channel.http.HTTPProtocolRequest;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.channel.http.HTTPRequestException;
import com.dorlavan.im.channel.http.HttpAuthenticationException;
import com.dorlavan.semp.SEMPException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolRequest;

/** Internal class for sending SEMP over HTTP */
public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants
{
    /**
     * A single instance shared by all adapters and used whenever a request carries no parser of
     * its own.
     */
    public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

    /**
     * The request must be a SEMPProtocolRequest, because it is cast to one before parsing whether
     * or not debug tracing is on.
     */
    public ProtocolResponse sendRequest(ProtocolRequest request) throws SEMPException
    {
        if (Trace.isDebugEnabled(this))
        {
            Trace.debug(this, "SEMP Request:\n" + ((SEMPProtocolRequest) request).getDocument().toString());
        }
        HTTPProtocolResponse response;
        try
        {
            // Replace the schema namespace with the SEMP version string sent to the router
            String reqString = request.toString().replace(IM_SEMPProtocolTMAAdapterv1_3.NamespaceString,
                                                          IM_SEMPProtocolTMAAdapterv1_3.SempVersionString);
            
            
            // The listener's result is cast to HTTPProtocolResponse, so whatever handles the
            // request must return that type.
            response = (HTTPProtocolResponse) notifyProtocolRequestListener(new HTTPProtocolRequest("SEMP", reqString
                    .getBytes("UTF-8")));

            // Status code and text arrive as header strings, so success is tested by string
            // equality with "200", not by a numeric range.
            String respCode = (String) response.getHeaderValue("responseCodeInt");
            String statusText = (String) response.getHeaderValue("responseStatusStr");

            if (!respCode.equals("200"))
            {
                // A 401 gets its own exception type so callers can tell a credentials failure
                // apart from other HTTP errors.
                if (respCode.equals("401"))
                {
                    throw new HttpAuthenticationException(respCode + " - " + statusText);
                }
                else
                {
                    // If the reply carries a server header, the message names that server and
                    // leaves out the status code and text.
                    String server = (String) response.getHeaderValue("responseServerStr");
                    if (server == null)
                    {
                        throw new HTTPRequestException(respCode + " - " + statusText);
                    }
                    else
                    {
                        throw new HTTPRequestException("Not communicating with a router " + "- server: " + server);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Catching Throwable also catches the HTTP exceptions thrown just above and any
            // encoding error, so callers only ever see a SEMPException with the original as its
            // cause.
            throw new SEMPException(t);
        }

        // The response body is traced only after the status check passes, so failed replies are
        // not logged here.
        if (Trace.isDebugEnabled(this))
        {
            Trace.debug(this, "SEMP Response:\n" + response.getBodyAsString());
        }
        SEMPProtocolRequest sempRequest = (SEMPProtocolRequest) request;
        SEMPParser parser = sempRequest.getParser();
        if (parser == null)
        {
            parser = DefaultSEMPParser;
        }
        return parser.parse(response);
    }
}
