/*
 * Shared constants: status codes, URL prefixes, charsets, content-type headers and text fragments
 * for writing an HTTP/1.1 request by hand. Classes implement the interface to use them
 * unqualified, as HTTPChannel does.
 */
package com.dorlavan.im.channel.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

@SuppressWarnings("deprecation")
public interface HTTPConstants
{
	
	/**
	 * Highest TCP port number.
	 */
	public final static int MAX_PORT_NUMBER = 65535;
	public final static int DEFAULT_MAX_CONTENT_LENGTH = 32768;
	
	public final static int HTTP_200_RESPONSE = 200;
    public final static int HTTP_400_RESPONSE = 400;
    public final static int HTTP_403_RESPONSE = 403;
    public final static int HTTP_501_RESPONSE = 501;

    //Constants for disconnect handling
    public final static int MAX_NACK_COUNTER = 1;
    /**
     * 6 * 1000 = 6000 ms.
     */
    public final static int NACK_HOLD_DOWN_TIME_IN_MILLIS = 6*1000;

	
	public final static String INVALID_VIRTUAL_ROUTER = "Invalid Virtual Router Address";
	public final static String ZERO_LENGTH_MESSAGE = "Message Has Zero Length";
	
	public final static String HTTP_URL_INSECURE = "http://";
	public final static String HTTP_URL_SECURE = "https://";
	public final static String HTTP = "http";
	public final static String HTTPS = "https";
	public final static String HTTP_HEADER = "HTTP/1.1";
	public final static String ISO_CHARSET = "ISO-8859-1";
	public final static String UTF8_CHARSET = "UTF-8";

    public final static String HTTP_STR_OK = "OK";
    public final static Header HEADER_CONTENT_TYPE = new BasicHeader("Content-type", "text/xml");
    /**
     * The header HTTPChannel puts on every post, declaring UTF-8 XML.
     */
    public final static Header HEADER_CONTENT_TYPE_UTF8 = new BasicHeader("Content-type", "text/xml; charset=utf-8");
    public final static String HOST_PORT_SEPERATOR = ":";
    public final static String URI_QMARK_SEPERATOR = "?";
    public final static String URI_AMP_SEPERATOR = "&";
    public final static String URI_EQUAL_SEPERATOR = "=";
    public final static String SLASH = "/";     

    /**
     * The fragments join into a raw request. For example, POST + "/path" + HTTP1_1_CRLF gives
     * "POST /path HTTP/1.1\r\n", each header line ends in CRLF, and a further CRLF comes before
     * the body.
     */
    public final static String POST = "POST ";    
    public final static String HTTP1_1_CRLF = " HTTP/1.1\r\n";  
    public final static String CONTENT_TYPE = "Content-type: text/xml\r\n";
    public final static String AUTH_BASIC = "Authorization: Basic ";
    public final static String COLON = ":";
    /**
     * The Host header prefix, not the HTTPChannelProperties.HOST setting name.
     */
    public final static String HOST = "Host: ";
    public final static String CONTENT_LENGTH = "Content-Length: ";
    public final static String CRLF = "\r\n";    
}
