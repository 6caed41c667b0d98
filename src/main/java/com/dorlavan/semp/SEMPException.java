package com.dorlavan.semp;

import com.dorlavan.common.protocol.ProtocolRequestException;

/**
 * Signals that an error has occurred during the processing of a SEMP request.
 */
public class SEMPException extends ProtocolRequestException
{
	static final long serialVersionUID = 1L;
	
	/**
	 * Stays null unless a constructor that takes a reply is used.
	 */
	private String m_reply = null;
	
	public SEMPException(String message)
	{
		super(message);
	}
	
	public SEMPException(Throwable cause)
	{
		super(cause);
	}
	
	public SEMPException(String message, String reply)
	{
		super(message);
		m_reply = reply;		
	}
	
	public SEMPException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	public SEMPException(String message, Throwable cause, String reply)
	{
		super(message, cause);
		m_reply = reply;
	}
	
	/**
	 * @return the string representation of the SEMP reply related to this exception, if any.
	 */
	public String getReply() {
		return m_reply;
	}
	
	/**
	 * @return a string representing this exception.
	 */
	public String toString() {
		
		// Starts with the simple class name, e.g. "com.dorlavan.semp.SEMPParseException"
		// gives "SEMPParseException".
		StringBuffer retBuf = new StringBuffer(this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.') + 1));
		
		if (this.getMessage() != null) {
			retBuf.append(" - ");
			retBuf.append(this.getMessage());
		}
		
		if (m_reply != null) {
			retBuf.append(", Reply: ");
			
			// Replies longer than 10000 characters are cut to their first 10000, followed by a
			// newline and "...".
			if (m_reply.length() > 10000) {
				retBuf.append(m_reply.substring(0, 10000)).append("\n").append("...");
			} else {
				retBuf.append(m_reply);
			}
		}
		
		return retBuf.toString();
	}
}
