/*
 * Base checked exception of the library; each constructor passes straight to Exception, so message
 * and cause behave as in Exception and subclasses chain a lower failure through getCause().
 */
package com.dorlavan.common;

/**
 * Root of the library's checked exceptions that carry a message and, where available, the
 * exception that caused them. The cause is the standard Throwable cause, so getCause() walks the
 * chain.
 */
public class ChainedException extends Exception
{
	static final long serialVersionUID = 1L;

	public ChainedException(String message)
	{
		super(message);
	}

	public ChainedException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * The message becomes cause.toString(), as with Exception(Throwable).
	 */
	public ChainedException(Throwable cause)
	{
		super(cause);
	}
}
