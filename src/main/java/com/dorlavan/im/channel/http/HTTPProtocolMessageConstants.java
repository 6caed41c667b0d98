package com.dorlavan.im.channel.http;

/**
 * 
 * Used to encapsulate the common values
 */
public interface HTTPProtocolMessageConstants {

    /** Name of the key used to store the request URI */
    public static final String KEY_URI_STR = "uriStr";

    /** Name of the key used to store the returned response code StatusLine */
    public static final String KEY_RESPONSE_CODE_int = "responseCodeInt";

    /** Name of the key used to store the returned reason phrase */
    public static final String KEY_RESPONSE_STATUS_STR = "responseStatusStr";
    
    /** Name of the key used to store the returned "server" header value */
    public static final String KEY_RESPONSE_SERVER_STR = "responseServerStr";
}
