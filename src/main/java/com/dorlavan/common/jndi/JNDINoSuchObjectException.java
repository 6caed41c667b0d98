/*
 * Checked exception that JNDISAXParser.parse throws in place of a NoSuchObjectInstanceException,
 * keeping that exception's message and holding it as the cause.
 */
package com.dorlavan.common.jndi;

import com.dorlavan.common.ChainedException;

/**
 * Thrown when a JNDI reply says that the object asked for does not exist.
 */
public class JNDINoSuchObjectException extends ChainedException
{
	static final long serialVersionUID = 1L;

	public JNDINoSuchObjectException(String message)
	{
		super(message);
	}

	public JNDINoSuchObjectException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
