/*
 * Sends a SEMP version 5.0 request over HTTP and turns the reply into a protocol response.
 * sendRequest serializes the request and swaps the default namespace for the 5.0 one. For an RPC
 * document it then passes the text through four handlers in turn, each rewriting one element's
 * value through modifyElement when its branch of the RPC is present. The text goes out as UTF-8
 * through the request listener, and any status other than 200 becomes an exception. The body is
 * parsed by the request's own parser or the shared default, and every failure before parsing
 * leaves as a SEMPException.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.protocol.ProtocolAdapter;
import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolResponse;
import com.dorlavan.common.util.trace.Trace;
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

import sempSchemaV5_0.RpcDocument;

public class SEMP_HTTPProtocolAdapter extends ProtocolAdapter implements HTTPProtocolMessageConstants
{
	public final static String NAME_STR_START = "<name>";
	public final static String NAME_STR_END = "</name>";
	public final static String NAME_STR_START_END = "<name/>";
	public final static String QUEUE_NAME_INDEX_START = "<queue-name-index-param>";
	public final static String QUEUE_NAME_INDEX_END = "</queue-name-index-param>";
	public final static String QUEUE_NAME_INDEX_START_END = "<queue-name-index-param/>";
	public final static String QUEUE_NAME_STR_START = "<queue-name>";
	public final static String QUEUE_NAME_STR_END = "</queue-name>";
	public final static String QUEUE_NAME_STR_START_END = "<queue-name/>";
	public final static String VALUE_STR_START = "<value>";
	public final static String VALUE_STR_END = "</value>";
	public final static String VALUE_STR_START_END = "<value/>";
	
	/**
	 * Shared by all adapter instances and used for any request whose getParser returns null.
	 */
	public static final SEMPParser DefaultSEMPParser = new DefaultSEMPParser();

	/**
	 * Precondition: request must be a SEMPProtocolRequest, since it is cast to that type both for
	 * tracing and for the parser lookup after the HTTP exchange.
	 */
	@Override
	public ProtocolResponse sendRequest( ProtocolRequest request ) throws SEMPException
	{
		if ( Trace.isDebugEnabled( this ) ) Trace.debug( this, "SEMP Request:\n" + ( (SEMPProtocolRequest)request ).getDocument().toString() );
		HTTPProtocolResponse response;
		
		try
		{
			// replace the default namespace with the version 5_0 namespace
			String reqString = request.toString().replace( IM_SEMPProtocolAdapterv5_0.NamespaceString, IM_SEMPProtocolAdapterv5_0.SempVersionString );

			// Only RPC documents are rewritten; other documents are sent with just the namespace
			// swap. Each handler receives the string the previous one returned, so their edits
			// accumulate.
			if ( ( (SEMPProtocolRequest)request ).getDocument() instanceof RpcDocument )
			{
				RpcDocument rpcDoc = (RpcDocument) ( (SEMPProtocolRequest)request ).getDocument();

				// delete messages with queue name
				reqString = handleAdminRequest( rpcDoc, reqString );

				// clear queue with queue name
				reqString = handleClearRequest( rpcDoc, reqString );

				// create queue by name
				reqString = handleQueueRequest( rpcDoc, reqString );

				// set queue property
				reqString = handleJndiRequest( rpcDoc, reqString );
			}

			// The listener performs the HTTP exchange; the body is the rewritten text encoded as
			// UTF-8, and the request is tagged with the name SEMP.
			response = (HTTPProtocolResponse) notifyProtocolRequestListener( new HTTPProtocolRequest( "SEMP", reqString.getBytes( "UTF-8" ) ) );

			// Status code and text come back as string headers; a missing code header makes the
			// equals call below throw, which the catch also wraps.
			String respCode = (String) response.getHeaderValue( "responseCodeInt" );
			String statusText = (String) response.getHeaderValue( "responseStatusStr" );

			// Any code other than 200 fails the call. A 401 is reported as an authentication
			// failure. Otherwise, a present server header is reported as not communicating with a
			// router, while an absent one yields a message with the code and status text.
			if ( !respCode.equals( "200" ) )
			{
				if ( respCode.equals( "401" ) )
				{
					throw new HttpAuthenticationException( respCode + " - " + statusText );
				}
				String server = (String) response.getHeaderValue( "responseServerStr" );
				if ( server == null )
				{
					throw new HTTPRequestException( respCode + " - " + statusText );
				}
				else
				{
					throw new HTTPRequestException( "Not communicating with a router - server: " + server );
				}
			}
			
		} catch (Throwable t) {
			// The catch takes every Throwable, including the HTTP exceptions thrown just above, so
			// callers see each failure of this section as a SEMPException with the original as its
			// cause.
			throw new SEMPException(t);
		}

		// Reached only after a 200 response.
		if ( Trace.isDebugEnabled( this ) ) Trace.debug( this, "SEMP Response:\n" + response.getBodyAsString() );
		
		SEMPProtocolRequest sempRequest = (SEMPProtocolRequest) request;
		SEMPParser parser = sempRequest.getParser();
		if ( parser == null )
			parser = DefaultSEMPParser;
		
		try
		{
			// When parsing failed because the object does not exist, that
			// NoSuchObjectInstanceException's message and the exception itself are surfaced in a
			// SEMPException; any other parse failure is rethrown as is.
			return parser.parse( response );
		}
		catch( SEMPParseException e )
		{
			if ( e.getCause() != null && e.getCause() instanceof NoSuchObjectInstanceException )
			{
				throw new SEMPException( e.getCause().getMessage(), e.getCause() );
			}
			throw e;
		}
		
	}

	/**
	 * Handles admin > message-spool > delete-messages. Each getter in the chain is null-checked,
	 * so a request of any other shape leaves the string unchanged. modifyElement receives the
	 * plain queue name, its XML text form and the open, close and self-closing queue-name tags; a
	 * null result keeps the current string.
	 */
	private String handleAdminRequest( RpcDocument rpcDoc, String reqString ) throws SEMPException
	{
		String queueStr;
		String newReqString;
		if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getAdmin() != null && rpcDoc.getRpc().getAdmin().getMessageSpool() != null && 
				 rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages() != null && rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName() != null ) 
		{
			queueStr = rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().getQueueName();
			if ( ( newReqString = modifyElement( reqString, queueStr, rpcDoc.getRpc().getAdmin().getMessageSpool().getDeleteMessages().xgetQueueName().xmlText(), QUEUE_NAME_STR_START, QUEUE_NAME_STR_END, QUEUE_NAME_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		return reqString;
	}

	/**
	 * Same pattern for clear > queue, using the name tags.
	 */
	private String handleClearRequest( RpcDocument rpcDoc, String reqString ) throws SEMPException
	{	
		String nameStr;
		String newReqString;
		if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getClear() != null && rpcDoc.getRpc().getClear().getQueue() != null && rpcDoc.getRpc().getClear().getQueue().getName() != null ) 
		{
			nameStr = rpcDoc.getRpc().getClear().getQueue().getName();
			if ( ( newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getClear().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		return reqString;
	}

	/**
	 * The branches are exclusive: only the first present shape among create > queue, queue, no >
	 * queue and show > queue is rewritten, each through the name tags.
	 */
	private String handleQueueRequest( RpcDocument rpcDoc, String reqString ) throws SEMPException
	{	
		String nameStr;
		String nameIndexStr;
		String newReqString;
		if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getCreate() != null && rpcDoc.getRpc().getCreate().getQueue() != null && rpcDoc.getRpc().getCreate().getQueue().getName() != null ) 
		{
			nameStr = rpcDoc.getRpc().getCreate().getQueue().getName();
			if ( ( newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getCreate().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		else if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getQueue() != null && rpcDoc.getRpc().getQueue().getName() != null ) 
		{
			nameStr = rpcDoc.getRpc().getQueue().getName();
			if ( ( newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		else if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getNo() != null && rpcDoc.getRpc().getNo().getQueue() != null && rpcDoc.getRpc().getNo().getQueue().getName() != null ) 
		{
			nameStr = rpcDoc.getRpc().getNo().getQueue().getName();
			if ( ( newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getNo().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		else if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getShow() != null && rpcDoc.getRpc().getShow().getQueue() != null && rpcDoc.getRpc().getShow().getQueue().getName() != null ) 
		{	
			nameStr = rpcDoc.getRpc().getShow().getQueue().getName();
			if ( ( newReqString = modifyElement( reqString, nameStr, rpcDoc.getRpc().getShow().getQueue().xgetName().xmlText(), NAME_STR_START, NAME_STR_END, NAME_STR_START_END ) ) != null )
				reqString = newReqString;
			
			// Only the show form also rewrites the queue-name index parameter, with its own tags,
			// applied to the string already updated for the name.
			if ( rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam() != null  )
			{
				nameIndexStr = rpcDoc.getRpc().getShow().getQueue().getQueueNameIndexParam();
				if ( ( newReqString = modifyElement( reqString, nameIndexStr, rpcDoc.getRpc().getShow().getQueue().xgetQueueNameIndexParam().xmlText(), QUEUE_NAME_INDEX_START, QUEUE_NAME_INDEX_END, QUEUE_NAME_INDEX_START_END ) ) != null )
					reqString = newReqString;
			}
		}
		return reqString;
	}

	/**
	 * Handles jndi > queue > property, rewriting the property's value element.
	 */
	private String handleJndiRequest( RpcDocument rpcDoc, String reqString ) throws SEMPException
	{	
		String physicalNameStr;
		String newReqString;
		if ( rpcDoc.getRpc() != null && rpcDoc.getRpc().getJndi() != null && rpcDoc.getRpc().getJndi().getQueue() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty() != null && rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue() != null ) 
		{
			physicalNameStr = rpcDoc.getRpc().getJndi().getQueue().getProperty().getValue();
			if ( ( newReqString = modifyElement( reqString, physicalNameStr, rpcDoc.getRpc().getJndi().getQueue().getProperty().xgetValue().xmlText(), VALUE_STR_START, VALUE_STR_END, VALUE_STR_START_END ) ) != null )
				reqString = newReqString;
		}
		return reqString;
	}

}
