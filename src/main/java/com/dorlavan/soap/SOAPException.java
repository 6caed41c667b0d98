package com.dorlavan.soap;

import com.dorlavan.common.protocol.ProtocolRequestException;

/**
 * A SOAPException represents an error that occurred while communicating with the SOAP API.
 * 
 */
public class SOAPException extends ProtocolRequestException {

    static final long serialVersionUID = 1L;
    /**
     * Stays null unless a constructor with a reply argument sets it, so getReply may return null.
     */
    private String m_reply = null;

    /**
     * 
     * @param message - message describing the exception
     */
    public SOAPException(String message) {
        super(message);
    }

    /**
     * 
     * @param cause - the cause
     */
    public SOAPException(Throwable cause) {
        super(cause);
    }

    /**
     * 
     * @param message - message describing the exception
     * @param cause - the cause
     */
    public SOAPException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 
     * @param message - message describing the exception
     * @param reply - reply
     */
    public SOAPException(String message, String reply) {
        super(message);
        m_reply = reply;
    }

    /**
     * 
     * @param cause - the cause
     * @param reply - reply
     */
    public SOAPException(Throwable cause, String reply) {
        super(cause);
        m_reply = reply;
    }

    /**
     * 
     * @param message - message describing the exception
     * @param cause - the cause
     * @param reply - reply
     */
    public SOAPException(String message, Throwable cause, String reply) {
        super(message, cause);
        m_reply = reply;
    }

    /**
     * Returns the reply associated with this exception, if available.
     * 
     * @return the reply
     */
    public String getReply() {
        return m_reply;
    }
    
    @Override
    public String toString() {
        // Starts from the simple class name, so subclasses print as e.g. "SOAPParseException"
        // without the package. For a class with no package, lastIndexOf gives -1, so the substring
        // starts at 0 and keeps the whole name.
        StringBuffer retBuf = new StringBuffer(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.') + 1));
        if (getMessage() != null) { retBuf.append(" - "); retBuf.append(getMessage()); }
        // The reply is appended only when a reply-taking constructor set one. Otherwise the text
        // is just the name and the optional message.
        if (m_reply != null) { retBuf.append(", Reply: "); retBuf.append(m_reply); }
        return retBuf.toString();
    }
    
    
}
