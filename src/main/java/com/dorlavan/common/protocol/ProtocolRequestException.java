/*
 * Checked exception for a failed protocol request that also records whether its message came from
 * the caller, so that getDisplayMessage can give readable text even when the exception was built
 * from a lower exception alone.
 */
package com.dorlavan.common.protocol;

import com.dorlavan.common.ChainedException;

/**
 * Signals that a protocol request could not be carried out.
 */
public class ProtocolRequestException extends ChainedException
{
	static final long serialVersionUID = 1L;

	/**
	 * True when the message was given by the caller rather than taken from a cause.
	 */
	private final boolean m_hasOwnMessage;

	public ProtocolRequestException(String message)
	{
		super(message);
		m_hasOwnMessage = true;
	}

	/**
	 * The message becomes cause.toString(); getDisplayMessage looks past it to the cause's own
	 * message.
	 */
	public ProtocolRequestException(Throwable cause)
	{
		super(cause);
		m_hasOwnMessage = false;
	}

	public ProtocolRequestException(String message, Throwable cause)
	{
		super(message, cause);
		m_hasOwnMessage = true;
	}

	/**
	 * A message meant for people: the message given to the constructor if there was one,
	 * otherwise the first non-null message down the cause chain, and failing that the simple class
	 * name of this exception. For example, a ProtocolRequestException built from a cause
	 * IOException("Connection refused") gives "Connection refused".
	 *
	 * @return a non-null message
	 */
	public String getDisplayMessage()
	{
		// A null message given by the caller falls through to the cause chain, as in the
		// cause-only form.
		if (m_hasOwnMessage && getMessage() != null)
			return getMessage();

		// Example: a RuntimeException built from IOException("Connection refused") has the message
		// "java.io.IOException: Connection refused", equal to its cause's toString(), so it is
		// skipped and "Connection refused" is returned.
		for (Throwable t = getCause(); t != null; t = t.getCause())
		{
			// A cause built from its own cause carries a message that is only that cause's
			// toString(); keep looking further down for the plain text.
			if (t.getMessage() != null && (t.getCause() == null || !t.getMessage().equals(t.getCause().toString())))
				return t.getMessage();
		}

		return getClass().getSimpleName();
	}
}
