package com.dorlavan.soap;

/**
 * Represents an error that occurred while parsing a response from the SOAP API
 * 
 */
public class SOAPParseException extends SOAPException {
    
    static final long serialVersionUID = 1L;

    /**
     * @param message - user-friendly message describing cause
     * @param reply - message describing reply 
     */
    public SOAPParseException(String message, String reply) {
        // Every constructor here takes a reply, so toString shows it whenever that reply is
        // non-null.
        super(message, reply);
    }

    /**
     * @param message - user-friendly message describing cause
     * @param t - the cause
     * @param reply - message describing reply 
     */
    public SOAPParseException(String message, Throwable t, String reply) {
        super(message, t, reply);
    }
}
