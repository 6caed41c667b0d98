/*
 * Turns a class and a Properties object into one line of trace text, either as simple name plus
 * optional bracketed name or as fully qualified name plus colon in exception style. Both public
 * forms build their prefix in a StringBuilder and then share appendProperties, so the braces part
 * always has the same layout.
 */
package com.dorlavan.common.util;

import java.util.Properties;
import java.util.TreeSet;

/**
 * Builds the trace text of requests, responses, exceptions and object details.
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	/**
	 * Gives the simple class name followed by the properties as key=value pairs in key order, for
	 * example "IMGetRequest{Scope=BASE_OBJECT, Sync=ATOMIC}". A null class gives just the
	 * braces part.
	 */
	public static String toString(Class<?> cls, Properties props)
	{
		return toString(cls, null, props);
	}

	/**
	 * Like toString(Class, Properties), with the name in brackets after the class name, for example
	 * "Queue[q1]{...}". A null name is left out.
	 */
	public static String toString(Class<?> cls, String name, Properties props)
	{
		StringBuilder buf = new StringBuilder();
		if (cls != null)
			buf.append(cls.getSimpleName());
		if (name != null)
			buf.append('[').append(name).append(']');
		// Braces are always appended, so a null class, a null name and null props together still
		// give "{}".
		appendProperties(buf, props);
		return buf.toString();
	}

	/**
	 * Gives the class name, a colon and the properties, for example
	 * "com.dorlavan.im.IMException: {message=Not found}", in the style of Throwable.toString.
	 */
	public static String toExceptionString(Class<?> cls, Properties props)
	{
		StringBuilder buf = new StringBuilder();
		if (cls != null)
			buf.append(cls.getName()).append(": ");
		appendProperties(buf, props);
		return buf.toString();
	}

	private static void appendProperties(StringBuilder buf, Properties props)
	{
		buf.append('{');
		if (props != null)
		{
			boolean first = true;
			// Copying the keys into a TreeSet sorts them, so the output does not depend on hash
			// order; for example b=2 and a=1 give "{a=1, b=2}". stringPropertyNames also includes
			// keys from the defaults and skips entries whose key or value is not a String.
			for (String key : new TreeSet<String>(props.stringPropertyNames()))
			{
				if (!first)
					buf.append(", ");
				buf.append(key).append('=').append(props.getProperty(key));
				first = false;
			}
		}
		buf.append('}');
	}
}
