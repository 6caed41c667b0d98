/*
 * Static front end to java.util.logging: each call maps its source to the logger named after that
 * class, tests the level and logs with that class name as the record's source. The static block
 * runs once, when Trace is first used, and sets the com.dorlavan logger to OFF unless a level is
 * already set in code or configuration. Child loggers without their own level inherit it.
 */
package com.dorlavan.common.util.trace;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The library's trace output, written through java.util.logging to the logger named after the
 * source class (debug at FINE, error at SEVERE). The source is given as a Class, or as an object
 * whose class is used.
 * <p>
 * Tracing is off unless the logging configuration sets a level for "com.dorlavan" (for example
 * "com.dorlavan.level = FINE" in logging.properties); the library then writes nothing by default.
 */
public final class Trace
{
	private static final String ROOT = "com.dorlavan";

	/**
	 * Held here so that the level set below is not lost when the logger is collected.
	 */
	private static final Logger ROOT_LOGGER = Logger.getLogger(ROOT);

	static
	{
		// Both the logger's own level and the configuration property are tested, so any level
		// given either way is left untouched.
		if (ROOT_LOGGER.getLevel() == null && LogManager.getLogManager().getProperty(ROOT + ".level") == null)
			ROOT_LOGGER.setLevel(Level.OFF);
	}

	private Trace()
	{
	}

	/**
	 * Callers can use this to skip building costly messages when FINE is off for that class.
	 */
	public static boolean isDebugEnabled(Object source)
	{
		return logger(source).isLoggable(Level.FINE);
	}

	public static boolean isErrorEnabled(Object source)
	{
		return logger(source).isLoggable(Level.SEVERE);
	}

	public static void debug(Object source, String msg)
	{
		log(source, Level.FINE, msg, null);
	}

	public static void debug(Object source, String msg, Throwable t)
	{
		log(source, Level.FINE, msg, t);
	}

	public static void error(Object source, String msg)
	{
		log(source, Level.SEVERE, msg, null);
	}

	public static void error(Object source, String msg, Throwable t)
	{
		log(source, Level.SEVERE, msg, t);
	}

	/**
	 * An error without a source class goes to the library's top logger.
	 */
	public static void error(String msg, Throwable t)
	{
		// The root name stands in as source class because there is no source object.
		ROOT_LOGGER.logp(Level.SEVERE, ROOT, null, msg, t);
	}

	/**
	 * The record names the source class, not this one, as where it came from.
	 */
	private static void log(Object source, Level level, String msg, Throwable t)
	{
		Class<?> cls = sourceClass(source);
		Logger logger = Logger.getLogger(cls.getName());
		// logp tests the level again, but testing first skips the call entirely when the level is
		// off.
		if (logger.isLoggable(level))
			logger.logp(level, cls.getName(), null, msg, t);
	}

	private static Logger logger(Object source)
	{
		return Logger.getLogger(sourceClass(source).getName());
	}

	private static Class<?> sourceClass(Object source)
	{
		// A Class is used as given; any other object contributes its runtime class, so a call from
		// an inherited method passing this logs under the subclass's logger. A null source throws
		// NullPointerException.
		return (source instanceof Class) ? (Class<?>) source : source.getClass();
	}
}
