package com.dorlavan.im.channel.http;

/**
 * Exception thrown when an authentication error occurs
 */
public class HttpAuthenticationException extends HTTPRequestException {

    /**
     * Kept constant so serialized instances of this exception stay readable.
     */
    static final long serialVersionUID = -6520718232528835449L;

    /** 
     * Create an exception with the given message. 
     */
    public HttpAuthenticationException(String explanation){
	super(explanation);
    }

}
