/*
 * Static helpers that write a value as its class name plus escaped text and rebuild it later.
 * toString writes; fromString splits at the first '#', loads the class by name and hands the
 * unescaped text to convert, which picks a way to build the value by its type. escape and unescape
 * undo each other for the three reserved characters, so a round trip gives back the original text.
 */
package com.dorlavan.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Converts values to and from text by way of their classes.
 * <p>
 * toString writes a value as its class name, '#' and its text, for example "java.lang.Integer#0"
 * or "java.lang.String#queue1". In the text, '%', '=' and '@' are written as "%25", "%3D" and
 * "%40", since the result is embedded in "id=value" pairs that are joined with '@'. fromString
 * reads such a text back into an equal value.
 */
public final class Reflection
{
	private static final char TYPE_SEPARATOR = '#';

	private Reflection()
	{
	}

	/**
	 * @return the class name, '#' and the escaped text of the value
	 */
	public static String toString(Object value)
	{
		// Enum constants are written with name() so that Enum.valueOf in convert finds them even
		// where toString is overridden; a null value throws NullPointerException here.
		String text = (value instanceof Enum) ? ((Enum<?>) value).name() : value.toString();
		return value.getClass().getName() + TYPE_SEPARATOR + escape(text);
	}

	/**
	 * Reads a text written by toString.
	 *
	 * @throws IllegalArgumentException if the text has no class name, names no known class, or
	 *         cannot be converted to that class
	 */
	public static Object fromString(String s)
	{
		int separator = s.indexOf(TYPE_SEPARATOR);
		// 0 rejects "#x", which has an empty class name, and -1 rejects text with no '#'. The
		// split is at the first '#', so "java.lang.String#a#b" gives "a#b".
		if (separator <= 0)
			throw new IllegalArgumentException("No type in value: " + s);

		Class<?> cls;
		try
		{
			// Class.forName resolves the name with this class's loader, so the class must be
			// visible to it.
			cls = Class.forName(s.substring(0, separator));
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Unknown type in value: " + s, e);
		}

		try
		{
			return convert(unescape(s.substring(separator + 1)), cls);
		}
		catch (RuntimeException e)
		{
			// Runtime failures such as the NumberFormatException from Integer.valueOf("x") pass
			// through as they are; only checked ones are wrapped.
			throw e;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot convert value: " + s, e);
		}
	}

	/**
	 * Converts text to an instance of the target class: the text itself for String (and Object),
	 * the constant of that name for an enum, the first character for Character, and otherwise the
	 * result of the class's static valueOf(String) or, failing that, of its (String) constructor.
	 * Primitive classes stand for their wrappers.
	 *
	 * @throws Exception when the class has no way to be built from text, or as thrown by it
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object convert(String text, Class<?> targetClass) throws Exception
	{
		Class<?> cls = wrapper(targetClass);

		// Object has neither a valueOf(String) nor a (String) constructor, so it, like String, is
		// handled before the reflective routes.
		if (cls == String.class || cls == Object.class)
			return text;
		if (cls.isEnum())
			return Enum.valueOf((Class<Enum>) cls, text);
		// Character has no valueOf(String) and no (String) constructor, hence this branch; "" and
		// "ab" are rejected.
		if (cls == Character.class)
		{
			if (text.length() != 1)
				throw new IllegalArgumentException("Not a single character: " + text);
			return Character.valueOf(text.charAt(0));
		}

		try
		{
			Method valueOf = cls.getMethod("valueOf", String.class);
			// Only a static valueOf whose result fits the class is used: Integer.valueOf("0")
			// gives 0 and Boolean.valueOf("yes") gives false; otherwise the constructor is tried.
			if (Modifier.isStatic(valueOf.getModifiers()) && cls.isAssignableFrom(valueOf.getReturnType()))
				return valueOf.invoke(null, text);
		}
		catch (NoSuchMethodException e)
		{
			// no valueOf: try the constructor
		}
		catch (InvocationTargetException e)
		{
			// A checked exception thrown by valueOf itself is rethrown unwrapped.
			throw unwrap(e);
		}

		// A NoSuchMethodException here means the class cannot be built from text; fromString wraps
		// it in IllegalArgumentException.
		Constructor<?> constructor = cls.getConstructor(String.class);
		try
		{
			return constructor.newInstance(text);
		}
		catch (InvocationTargetException e)
		{
			throw unwrap(e);
		}
	}

	private static Exception unwrap(InvocationTargetException e)
	{
		Throwable cause = e.getCause();
		// An Error thrown by the target cannot be returned as an Exception, so it stays wrapped.
		if (cause instanceof Exception)
			return (Exception) cause;
		return e;
	}

	private static Class<?> wrapper(Class<?> cls)
	{
		if (!cls.isPrimitive())
			return cls;
		if (cls == int.class)
			return Integer.class;
		if (cls == long.class)
			return Long.class;
		if (cls == boolean.class)
			return Boolean.class;
		if (cls == double.class)
			return Double.class;
		if (cls == float.class)
			return Float.class;
		if (cls == short.class)
			return Short.class;
		if (cls == byte.class)
			return Byte.class;
		if (cls == char.class)
			return Character.class;
		// Only void is left, and it is returned as it is.
		return cls;
	}

	private static String escape(String text)
	{
		StringBuilder buf = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Example: "a=b@c%" becomes "a%3Db%40c%25"; '%' is escaped as well so that unescape
			// can tell a real percent sign from an escape.
			switch (c)
			{
			case '%':
				buf.append("%25");
				break;
			case '=':
				buf.append("%3D");
				break;
			case '@':
				buf.append("%40");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private static String unescape(String text)
	{
		StringBuilder buf = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// An escape needs two characters after the '%', and codes are matched
			// case-sensitively, so "%3d", a trailing "%2" and a bare '%', which escape never
			// writes, are all rejected.
			if (c == '%' && i + 2 < text.length())
			{
				String code = text.substring(i + 1, i + 3);
				if (code.equals("25"))
					c = '%';
				else if (code.equals("3D"))
					c = '=';
				else if (code.equals("40"))
					c = '@';
				else
					throw new IllegalArgumentException("Bad escape in value: " + text);
				// Skips the two code characters; the decoded character is appended below.
				i += 2;
			}
			else if (c == '%')
			{
				throw new IllegalArgumentException("Bad escape in value: " + text);
			}
			buf.append(c);
		}
		return buf.toString();
	}
}
