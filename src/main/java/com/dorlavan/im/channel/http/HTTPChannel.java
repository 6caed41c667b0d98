/*
 * Sends protocol requests to one configured host as HTTP POSTs through an Apache HttpClient that
 * the constructor configures once. That setup covers basic-auth credentials, timeouts, an optional
 * https scheme, a default target, an optional bound local address and a retry handler.
 * protocolRequestNotify accepts only HTTPProtocolRequest and hands it to executePostOnce, which
 * builds and runs the post and maps each failure to a TransportChannelException.
 * protocolRequestNotify then rewraps that failure as HTTPRequestException. After timeouts and I/O
 * errors the configured interface's address is read again and rebound if it changed. close shuts
 * down the connection manager and sets the flag isShutdown reports.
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
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HTTPChannel implements ProtocolRequestListener, HTTPConstants 
{

    private static final Log Trace = LogFactory.getLog(HTTPChannel.class);
	protected String m_username;
	protected String m_password;
	protected String m_routerHost;
	protected String m_localIP;
	protected String m_localNetworkInterface;
    protected int m_port;
	private int m_connectTimeoutInMillis;
    private int m_readTimeoutInMillis;
	private int m_reconnect_retry_num = 0;
	private int m_connectionRetryInterval = 1000;

	protected DefaultHttpClient _httpClient;
	protected HttpHost _target;
	protected ResponseHandler<HTTPProtocolResponse> _responseHandler;
	private boolean shutdown;
	
	/**
	 * The local IP must be settled, from the interface when one is named, before
	 * updateLocalIPInHostConfig binds it. The https scheme is registered before the target becomes
	 * the default host.
	 */
	public HTTPChannel(HTTPChannelProperties props) 
	throws TransportChannelException
	{
		
		m_username = props.getStringProperty(HTTPChannelProperties.USERNAME);
		m_password = props.getStringProperty(HTTPChannelProperties.PASSWORD);
		m_routerHost = props.getStringProperty(HTTPChannelProperties.HOST);
		m_localIP = props.getStringProperty(HTTPChannelProperties.LOCALHOST);
		m_localNetworkInterface = props.getStringProperty(HTTPChannelProperties.LOCAL_NETWORK_INTERFACE);
        m_port = props.getIntegerProperty(HTTPChannelProperties.PORT);
        m_connectTimeoutInMillis = props.getIntegerProperty(HTTPChannelProperties.CONNECT_TIMEOUT_MSECS);
        m_readTimeoutInMillis = props.getIntegerProperty(HTTPChannelProperties.READ_TIMEOUT_MSECS);
		m_reconnect_retry_num = props.getIntegerProperty(HTTPChannelProperties.RECONNECT_RETRY_NUM);
		m_connectionRetryInterval = props.getIntegerProperty(HTTPChannelProperties.RECONNECT_RETRY_WAIT_MSECS);
		
		// A missing password becomes empty, and surrounding spaces are removed before it goes into
		// the credentials; the username is used as given.
		if (m_password == null)
			m_password = "";
		m_password = m_password.trim();
		
        // HttpClient's execute with a handler releases the connection once the handler returns, so
        // each response is wrapped while it is still open.
        _responseHandler = new ResponseHandler<HTTPProtocolResponse>() 
        {
            public HTTPProtocolResponse handleResponse(HttpResponse response)
            throws ClientProtocolException, IOException {
              return new HTTPProtocolResponse(response);
            }
        };
        
		_httpClient = new DefaultHttpClient();
		HttpParams httpParams = _httpClient.getParams();
        ArrayList<String> authpref = new ArrayList<String>();
        authpref.add(AuthPolicy.BASIC);

        //prefer basic authentication for the target host
        httpParams.setParameter(AuthPNames.TARGET_AUTH_PREF, authpref);
        // The credentials answer challenges only from this exact host and port.
        _httpClient.getCredentialsProvider().setCredentials(new AuthScope(m_routerHost,m_port),  new UsernamePasswordCredentials(m_username, m_password));
        
        // sets the timeout until a connection is etablished
        // A timeout value of zero is interpreted as an infinite timeout.       
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, m_connectTimeoutInMillis);
        
        //set the nodelay socket option
        httpParams.setParameter(CoreConnectionPNames.TCP_NODELAY, true);
        
        //sets the socket timeout (SO_TIMEOUT) in milliseconds, which is the timeout for waiting for data
        //or, put differently, a maximum period inactivity between two consecutive data packets)        
        //A timeout value of zero is interpreted as an infinite timeout.
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, m_readTimeoutInMillis); 
        
        // Turns off HttpClient's check of a pooled connection before reuse; a connection the peer
        // closed while it sat idle is then found only when a request is sent on it.
        httpParams.setParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false);
        
        //bind the local IP to outgoing packets before connect to server
		if (m_localNetworkInterface != null && m_localNetworkInterface.trim().length() > 0) {
		    // A named interface overrides the LOCALHOST setting. If the interface has no usable
		    // IPv4 address, m_localIP becomes null and no local address is bound.
		    m_localIP = InetAddressUtil.getLocalIPForNetworkInterface(m_localNetworkInterface);
		}
		updateLocalIPInHostConfig();
       
		//for SSL connection
        SecureSessionProperties secureProps = props.getSecureSessionProperties();
        // An adapter built offline has no host; HttpHost refuses an empty name, so no target is set.
        if (m_routerHost.length() == 0)
            _target = null;
        else if (secureProps != null)
        {
            // An https target plus a scheme on the same port, whose socket factory comes from the
            // secure properties, so connections to m_port use it.
            _target = new HttpHost(m_routerHost, m_port, "https");
            Scheme sch = new Scheme("https", m_port, secureProps.getSecureProtocolFactory());
            _httpClient.getConnectionManager ().getSchemeRegistry ().register (sch);
        }
        else
        {
            _target = new HttpHost(m_routerHost, m_port);
        }
        
        // Lets the relative paths from getPostMethod reach _target without naming a host; with an
        // empty host the value set is null.
        httpParams.setParameter(ClientPNames.DEFAULT_HOST, _target);
        
        //set retry handler for reconnecting and retries
        _httpClient.setHttpRequestRetryHandler(new JsempDefaultHttpMethodRetryHandler(m_reconnect_retry_num, m_connectionRetryInterval));        
    }

    /**
     * Binds outgoing sockets to m_localIP only when it is non-blank. An address that does not
     * resolve is only logged.
     */
    private void updateLocalIPInHostConfig() {
        try {
            if (m_localIP != null && m_localIP.trim().length() > 0) 
            	_httpClient.getParams().setParameter(ConnRoutePNames.LOCAL_ADDRESS, InetAddress.getByName(m_localIP));
        } catch (UnknownHostException e) {
        	if (Trace.isWarnEnabled())
        		Trace.warn("Error looking up local host configuration", e);
        }
    }

	/**
	 * Does nothing unless an interface is configured. Otherwise it rebinds only when the
	 * interface's IPv4 address differs from m_localIP after trimming; both being null counts as
	 * unchanged.
	 */
	private void updateHostConfiguration() {
		if (m_localNetworkInterface != null && m_localNetworkInterface.trim().length() > 0) {
	        if (Trace.isDebugEnabled())    	
	        	Trace.debug(String.format("Check if IP address assigned to the local network interface %s is changed", m_localNetworkInterface));
		    String newLocalIP = InetAddressUtil.getLocalIPForNetworkInterface(m_localNetworkInterface);
	        if (newLocalIP == null && m_localIP == null)
	        	return;
	        if (newLocalIP != null && m_localIP != null && newLocalIP.trim().equals(m_localIP.trim()))
	        	return;
	        if (Trace.isDebugEnabled())    	
	        	Trace.debug(String.format("IP address of local network interface %s is changed from %s to %s", m_localNetworkInterface, m_localIP, newLocalIP));
	        m_localIP = newLocalIP;
	        updateLocalIPInHostConfig();
		}
	}	

	
    /**
     * The path is relative, e.g. uri "session" gives /session, and resolves against the default
     * host.
     */
    protected HttpPost getPostMethod(String uri)
	{
		HttpPost post = new HttpPost("/" + uri);
		post.setHeader(HEADER_CONTENT_TYPE_UTF8);
		return post;
	}
   
	protected HTTPProtocolResponse executePostOnce(HTTPProtocolRequest request) throws TransportChannelException
	{
		assert(request != null);
		HttpPost post = null;
		try
		{

			// The path comes from the request header uriStr; a non-String value throws
			// ClassCastException and lands in the generic Exception branch.
			String uri = (String)request.getHeaderValue("uriStr");
            post = getPostMethod(uri);            
            post.setEntity(new ByteArrayEntity(request.getBodyAsBytes()));

			return _httpClient.execute(post, _responseHandler);
		}
		catch(NoHttpResponseException e)
		{
			//nothing to do here except return exception
			throw new TransportChannelException("Connection is closed by the appliance.", e);
		}
		catch(ConnectTimeoutException e)
		{
			// Both timeout types are IOExceptions, so they are caught before the IOException
			// branch to keep their own messages. NoHttpResponseException is caught early too, but
			// it does not re-check the local IP.
			updateHostConfiguration();
			throw new TransportChannelException("Timeout happened when connecting to the appliance.", e);
		}
		catch(SocketTimeoutException e)
		{
			updateHostConfiguration();
			throw new TransportChannelException("Timeout happened when reading response from the appliance.", e);
		}
		catch(IOException e)
		{
			// An SSLException keeps its own message so certificate or handshake errors reach the
			// caller as reported; other I/O errors get a generic message.
			if (e instanceof SSLException)
			{
				updateHostConfiguration();
				throw new TransportChannelException(e.getMessage(), e);
			}
			else
			{
				updateHostConfiguration();
				throw new TransportChannelException("Error communicating with the appliance.", e);
			}
		}
		catch(Exception e)
		{
            if (Trace.isErrorEnabled())
			    Trace.error("Unexpected exception", e);
			throw new TransportChannelException("Unexpected error occurred.", e);
		}
		catch(Throwable t)
		{
			// Errors also end as TransportChannelException. AuthSSLKeyStoreError keeps its message
			// and is not logged; any other Error is logged first.
			if (t instanceof AuthSSLKeyStoreError)
			{
				String orig_message = t.getMessage();
				throw new TransportChannelException(orig_message, t);
			}
			else
			{
				if (Trace.isErrorEnabled())
					Trace.error("Unexpected error", t); 
				throw new TransportChannelException("Unexpected error occurred.", t);
			}					
		}
	}
	
	

    /**
     * HttpClient opens connections as each execute needs them, so there is nothing to do up front.
     */
    public void open() throws TransportChannelException 
    {
        //do nothing
    }

    public void close() 
    {
        closeConnection();
    }
  
	/**
	 * shutdown is set only when a client exists, which the constructor always creates.
	 */
	protected void closeConnection() 
	{
		if(_httpClient != null)
		{
			_httpClient.getConnectionManager().shutdown();
			shutdown = true;
		}
	}

	/**
	 * The address currently bound, or null; it can change after a failed post triggers
	 * updateHostConfiguration.
	 */
	public String getLocalIPUsed() {
		return m_localIP;
	}
	

    /**
     * Any request type other than HTTPProtocolRequest is rejected. A failure without a message,
     * such as an SSLException carrying none, becomes "Transport Channel Failure".
     */
    public ProtocolResponse protocolRequestNotify(ProtocolRequest request) throws HTTPRequestException 
    {
        if (request instanceof HTTPProtocolRequest)
        {
            try {
                return executePostOnce((HTTPProtocolRequest) request);
            } catch(TransportChannelException cex) 
            {
                if (cex.getMessage() == null)
                    throw new HTTPRequestException("Transport Channel Failure", cex);
                throw new HTTPRequestException(cex.getMessage(), cex);
            }
        }
        else
        {
            throw new HTTPRequestException("Invalid Protocol request, expecting http protocol request");
        }
    }

	public boolean isShutdown() {
		return shutdown;
	}
}
