/*
 * Sends protocol requests to the router as HTTP POSTs through one Apache HttpClient that the
 * constructor sets up from channel properties. The setup covers Basic credentials for the router's
 * host and port, timeouts, an optional local bind address, and an https scheme when secure-session
 * properties are present. protocolRequestNotify accepts only HTTP protocol requests and passes
 * them to executePostOnce. That method posts the body to the path in the request's "uriStr" header
 * and wraps the reply through the shared response handler. Failures become
 * TransportChannelException and then HTTPRequestException; timeouts and other I/O failures, except
 * a missing response, first re-check the network interface's address. close shuts down the
 * client's connection manager and sets the flag that isShutdown reports.
 */
package com.dorlavan.im.channel.http;

import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolRequestListener;
import com.dorlavan.common.protocol.ProtocolResponse;
import com.dorlavan.im.channel.InetAddressUtil;
import com.dorlavan.im.channel.TransportChannelException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.auth.params.AuthPNames;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.AuthPolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * A ProtocolRequestListener that uses HTTP to
 * talk to the router.
 * 
 */
public class HTTPChannel implements ProtocolRequestListener, HTTPConstants 
{
    private static final Log Trace = LogFactory.getLog(HTTPChannel.class);
	
	protected String	m_username;
    protected String	m_password;
    protected String	m_routerHost;
    protected String	m_localIP;
    protected String	m_localNetworkInterface;
    protected int  		m_port;
    /**
     * Connect and read timeouts in milliseconds, handed to the client as CONNECTION_TIMEOUT and
     * SO_TIMEOUT.
     */
    private int m_connectTimeoutInMillis;
    private int m_readTimeoutInMillis;
	/**
	 * The constructor replaces these starting values with the reconnectRetries and
	 * reconnectRetryWaitInMillis properties; both are used only by the retry handler.
	 */
	private int m_reconnect_retry_num = 0;
	private int m_connectionRetryInterval = 1000;
    
	/**
	 * One client per channel, shared by every request until closeConnection shuts down its
	 * connection manager.
	 */
	protected DefaultHttpClient _httpClient;
	protected HttpHost _target;
	protected ResponseHandler<HTTPProtocolResponse> _responseHandler;
	
	/**
	 * Set only by closeConnection after the connection manager is shut down.
	 */
	private boolean shutdown;
	
	/**
	 * Creates a HTTPChannel.
	 * 
	 * @param props channel properties
	 */
    public HTTPChannel(HTTPChannelProperties props) throws TransportChannelException
    {
    	m_username = props.getStringProperty("username");
    	m_password = props.getStringProperty("password");
    	m_routerHost = props.getStringProperty("host");
        m_localIP = props.getStringProperty("localhost");
        m_localNetworkInterface = props.getStringProperty("localNetworkInterface");
    	m_port = props.getIntegerProperty("port");
        m_connectTimeoutInMillis = props.getIntegerProperty("connectTimeoutInMillis");
        m_readTimeoutInMillis = props.getIntegerProperty("readTimeoutInMillis");
		m_reconnect_retry_num = props.getIntegerProperty("reconnectRetries");
		m_connectionRetryInterval = props.getIntegerProperty("reconnectRetryWaitInMillis"); 
		
		// A missing password becomes empty and surrounding whitespace is dropped before the
		// credentials are built, so " pw " is sent as "pw".
		if (m_password == null)
			m_password = "";
		m_password = m_password.trim();

		
		// Wraps each raw reply in an HTTPProtocolResponse; because the handler is passed to
		// execute, the client releases the connection after it returns.
		_responseHandler = new ResponseHandler<HTTPProtocolResponse>() 
		{
			public HTTPProtocolResponse handleResponse(HttpResponse response) throws ClientProtocolException, IOException 
			{
				return new HTTPProtocolResponse(response);
			}		
		};
		
		_httpClient = new DefaultHttpClient();
		HttpParams httpParams = _httpClient.getParams();
		
        // Basic is the only preferred scheme for target authentication, and the credentials are
        // scoped to the router's host and port.
        ArrayList<String> authpref = new ArrayList<String>();
        authpref.add(AuthPolicy.BASIC);
		httpParams.setParameter(AuthPNames.TARGET_AUTH_PREF, authpref);
		_httpClient.getCredentialsProvider().setCredentials(
				new AuthScope(m_routerHost, m_port), 
				new UsernamePasswordCredentials(m_username, m_password));
		
		// The connect timeout bounds opening the socket and SO_TIMEOUT bounds each wait for
		// response data; Nagle is off and pooled connections are not checked for staleness before
		// reuse.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, m_connectTimeoutInMillis);
		httpParams.setParameter(CoreConnectionPNames.TCP_NODELAY, true);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, m_readTimeoutInMillis);
        httpParams.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);
		
        // A null, empty or all-blank interface name is ignored, leaving the localhost property as
        // the address to bind.
        if (m_localNetworkInterface != null && m_localNetworkInterface.trim().length() > 0)
        {
        	// a configured network interface overrides the configured local IP
        	m_localIP = InetAddressUtil.getLocalIPForNetworkInterface(m_localNetworkInterface);        		
        }
        
        // Runs after the interface lookup so the bound address reflects that override.
        updateLocalIPInHostConfig();
        
   		SecureSessionProperties secureProps = props.getSecureSessionProperties();
   		// With secure-session properties the target uses https, and a scheme for the router port
   		// is registered with their socket factory; otherwise HttpHost's default scheme, http, is
   		// used.
   		if (secureProps != null)
   		{
   			_target = new HttpHost(m_routerHost,m_port, "https");
    		Scheme sch = new Scheme("https", m_port, secureProps.getSecureProtocolFactory());
    		_httpClient.getConnectionManager().getSchemeRegistry().register(sch);
    	} 
   		else 
   		{
	    	_target = new HttpHost(m_routerHost, m_port);
	    }
		// getPostMethod gives requests only a path, such as "/x", so this default host is what
		// sends them to the router.
		httpParams.setParameter(ConnRoutePNames.DEFAULT_HOST, _target);
		
		// The client consults this handler to retry failed attempts with the configured count and
		// wait.
		_httpClient.setHttpRequestRetryHandler(new JsempDefaultHttpMethodRetryHandler(m_reconnect_retry_num, m_connectionRetryInterval));
    }

    /**
     * Binds outgoing connections to m_localIP when it is non-blank. A null or blank value sets
     * nothing, so any address bound earlier stays. A name that cannot be resolved is logged and
     * also leaves the earlier setting.
     */
    private void updateLocalIPInHostConfig()
    {
    	try
		{
			if (m_localIP != null && m_localIP.trim().length() > 0)
				_httpClient.getParams().setParameter(ConnRoutePNames.LOCAL_ADDRESS,InetAddress.getByName(m_localIP));
		}
		catch (UnknownHostException e)
		{
			if (Trace.isWarnEnabled())
			{
				Trace.warn("Error looking up local host configuration", e);
			}
		}
    }
    
    /**
     * Re-reads the configured interface's address and rebinds only when it differs from m_localIP,
     * so the next request can use the interface's new address; with no interface configured it
     * does nothing.
     */
    private void updateHostConfiguration()
    {
    	if (m_localNetworkInterface != null && m_localNetworkInterface.trim().length() > 0)
        {
        	if(Trace.isDebugEnabled())Trace.debug(String.format("Check if IP address assigned to the local network interface %s is changed",m_localNetworkInterface));
	    	
    		String newLocalIP = InetAddressUtil.getLocalIPForNetworkInterface(m_localNetworkInterface);
        	// Treated as unchanged when both are null, or both are set and equal after trimming.
        	if (newLocalIP == null && m_localIP == null)
        	{
        		return;
        	}
        	if (newLocalIP != null && 
        			m_localIP != null &&
        			newLocalIP.trim().equals(m_localIP.trim()))
        	{
        		return;
        	}
        	
        	if(Trace.isDebugEnabled())Trace.debug(String.format("IP address of local network interface %s is changed from %s to %s", 
        			m_localNetworkInterface, m_localIP, newLocalIP));
    		m_localIP = newLocalIP;
    		updateLocalIPInHostConfig();
        }
    }
    
    /**
     * Builds a POST whose URI is only '/' plus uri ("x" gives "/x") and sets the UTF-8
     * content-type header; the host comes from the client's DEFAULT_HOST.
     */
    protected HttpPost getPostMethod(String uri)
	{
		HttpPost post = new HttpPost("/" + uri);
		post.setHeader(HEADER_CONTENT_TYPE_UTF8);
		return post;
	}
    
	/**
	 * Makes one execute call with the request body as raw bytes and returns the wrapped reply; any
	 * failure leaves as a TransportChannelException.
	 */
	protected HTTPProtocolResponse executePostOnce(HTTPProtocolRequest request) throws TransportChannelException 
	{
		assert request != null;
		
		HttpPost post = null;
		try 
		{
			String uri = (String) request.getHeaderValue("uriStr");
			
			post = getPostMethod(uri);
			
			post.setEntity(new ByteArrayEntity(request.getBodyAsBytes()));
		
			HTTPProtocolResponse response = _httpClient.execute(post, _responseHandler);
						
			return response;
			
		} 
		catch (NoHttpResponseException e)
		{
			// This and the two timeout handlers below must precede the IOException handler because
			// all three types are IOException subclasses; only this case skips the address
			// re-check.
			throw new TransportChannelException("Connection is closed by the router.",e);
		}
		catch (ConnectTimeoutException e)
		{
			// A timeout may mean the local interface changed address, so the binding is refreshed
			// before failing and the next request uses it.
			updateHostConfiguration();
			throw new TransportChannelException("Timeout happened when connecting to the router.",e);
		}
		catch (SocketTimeoutException e)
		{
			updateHostConfiguration();
			throw new TransportChannelException("Timeout happened when reading response from the router.",e);
		}
		catch (IOException e) 
		{
			// SSL failures keep their own message so handshake details reach the caller.
			if (e instanceof SSLException) 
			{
				updateHostConfiguration();
				throw new TransportChannelException(e.getMessage(), e);
			}
			updateHostConfiguration();
			throw new TransportChannelException("Error communicating with the router.",e);
		}
		catch (Exception e) 
		{
			// Non-I/O exceptions, such as runtime ones, are logged and wrapped with a generic
			// message.
			if(Trace.isErrorEnabled())Trace.error("Unexpected exception", e);
			throw new TransportChannelException("Unexpected error occurred.",e);
			
		} 
		catch (Throwable t) 
		{
			// Errors land here: an AuthSSLKeyStoreError keeps its message and is not logged; any
			// other is logged as unexpected.
			if (t instanceof AuthSSLKeyStoreError) 
			{
				throw new TransportChannelException(t.getMessage(), t);
			} 
			else 
			{
				if(Trace.isErrorEnabled())Trace.error("Unexpected error", t);
				throw new TransportChannelException("Unexpected error occurred.",t);
			}
		}
	}
	
	/**
	 * Nothing to open; the client connects when a request is executed.
	 */
	public void open()
    throws TransportChannelException
    {
        
    }

	public void close() 
	{
		closeConnection();
	}

	/**
	 * Does nothing without a client; otherwise shuts down the connection manager, closing its
	 * connections, and records that in the flag.
	 */
	protected void closeConnection()
	{
		if (_httpClient != null) 
		{
		    _httpClient.getConnectionManager().shutdown();
		    shutdown = true;
		}
	}

	/**
	 * The address currently chosen for binding, which may change after a failed request; null or
	 * blank when none is set.
	 */
	public String getLocalIPUsed()
    {
    	return m_localIP;
    }
	
	/* (non-Javadoc)
	 * @see com.dorlavan.common.protocol.ProtocolRequestListener#protocolRequestNotify(com.dorlavan.common.protocol.ProtocolRequest)
	 */
	public ProtocolResponse protocolRequestNotify(ProtocolRequest request) throws HTTPRequestException 
	{
		// Any other request type, or null, falls through to the invalid-request exception.
		if (request instanceof HTTPProtocolRequest) 
		{
			try 
			{
				return executePostOnce((HTTPProtocolRequest) request);
				
			} 
			catch (TransportChannelException cex) 
			{
				// Keeps the transport message for the caller, using a fixed text when it is null.
				if (cex.getMessage() == null)
					throw new HTTPRequestException("Transport Channel Failure",cex);
				else
					throw new HTTPRequestException(cex.getMessage(),cex);
			}
		}
		throw new HTTPRequestException("Invalid Protocol request, expecting http protocol request");
	}
	
	public boolean isShutdown()
	{
		return shutdown;
	}
}
