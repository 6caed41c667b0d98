package com.dorlavan.im.channel.http;

/**
 * An Error rather than an exception, so catch (Exception) handlers pass it by. HTTPChannel catches
 * it as a Throwable and keeps its message.
 */
public class AuthSSLKeyStoreError extends Error {

    private static final long serialVersionUID = -6371301686259338805L;

    /**
     * Create an exception with a message.
     *
     * @param message exception message
     * @param cause root cause
     */
    public AuthSSLKeyStoreError(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception with the specified cause.
     * @param cause root cause
     */
    public AuthSSLKeyStoreError(final Throwable cause) {
        super(cause);
    }
    
    public AuthSSLKeyStoreError()
    {
    	super();
    }
    
    public AuthSSLKeyStoreError(String s)
    {
    	super(s);
    }
    

}
