/*
 * Holds XPath text, optional namespace entries and a creator, and offers three views of the same
 * XPE: toFilterString for the router, asExpandedString for matching independent of prefixes and
 * toString for tracing. Equality goes through namespaceSet, which turns the entries into a set so
 * that their order and repeats do not matter. The creator is kept but plays no part in equality.
 */
package com.dorlavan.common.xpe;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An XPath expression (XPE) used as a subscription or filter, with the namespaces its prefixes
 * stand for. Namespaces are given as "prefix=uri" entries, or null when there are none.
 * <p>
 * Two XPEs are equal when they are of the same class and have the same expression and the same
 * namespace entries, in any order. asExpandedString gives a form in which the prefixes are
 * replaced by their namespaces, so that XPEs that differ only in their prefixes can be matched.
 */
public class Xpe implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_xpe;
	private final String[] m_namespaces;
	private final String m_creator;

	public Xpe(String xpe)
	{
		this(xpe, null, null);
	}

	public Xpe(String xpe, String[] namespaces)
	{
		this(xpe, namespaces, null);
	}

	/**
	 * Reads an XPE as the router shows it (e.g. the match parameters of a policy table entry).
	 */
	public static Xpe parse(String xpe)
	{
		// Surrounding whitespace is trimmed before construction; a null argument throws
		// NullPointerException from trim rather than the constructor's IllegalArgumentException.
		return new Xpe(xpe.trim());
	}

	/**
	 * @param creator who created the XPE on the router; not part of equality
	 */
	public Xpe(String xpe, String[] namespaces, String creator)
	{
		if (xpe == null)
			throw new IllegalArgumentException("Xpe cannot be null");
		m_xpe = xpe;
		// An empty array is stored as null just like a missing one, so Xpe("x", new String[0])
		// equals Xpe("x"); cloning keeps later changes to the caller's array out of this object.
		m_namespaces = (namespaces == null || namespaces.length == 0) ? null : namespaces.clone();
		m_creator = creator;
	}

	public String getXpe()
	{
		return m_xpe;
	}

	/**
	 * @return a copy of the "prefix=uri" entries, or null when there are none
	 */
	public String[] getNamespaces()
	{
		// Hands out a clone so that callers cannot change the stored entries.
		return m_namespaces == null ? null : m_namespaces.clone();
	}

	public String getCreator()
	{
		return m_creator;
	}

	/**
	 * The text that is sent to the router for this XPE: the expression as given, with its
	 * prefixes.
	 */
	public String toFilterString()
	{
		return m_xpe;
	}

	/**
	 * The expression with each prefix that has a namespace entry replaced by "{uri}", for example
	 * "/a:order/a:item" with namespace "a=urn:x" gives "/{urn:x}order/{urn:x}item". Text inside
	 * quotes, axis names ("child::") and prefixes without an entry are left as they are.
	 */
	public String asExpandedString()
	{
		if (m_namespaces == null)
			return m_xpe;

		Map<String, String> uris = new HashMap<String, String>();
		for (String entry : m_namespaces)
		{
			// Entries with no '=' or with '=' first are skipped; if a prefix repeats, the later
			// entry wins because put replaces the earlier value.
			int eq = entry.indexOf('=');
			if (eq > 0)
				uris.put(entry.substring(0, eq), entry.substring(eq + 1));
		}

		StringBuilder buf = new StringBuilder(m_xpe.length() + 32);
		int i = 0;
		int len = m_xpe.length();
		while (i < len)
		{
			char c = m_xpe.charAt(i);
			// A quote copies everything up to the matching quote unchanged; an unclosed quote
			// copies the rest of the string.
			if (c == '\'' || c == '"')
			{
				int end = m_xpe.indexOf(c, i + 1);
				end = (end < 0) ? len : end + 1;
				buf.append(m_xpe, i, end);
				i = end;
			}
			else if (isNameStart(c) && (i == 0 || !isNameChar(m_xpe.charAt(i - 1))))
			{
				// A name starts only where the previous char is not a name char, so the 'e' in
				// "1e" or the 'b' in "a2b" never starts a new name.
				int end = i + 1;
				while (end < len && isNameChar(m_xpe.charAt(end)))
					end++;
				String name = m_xpe.substring(i, end);
				// A prefix needs one colon followed by another char: in "child::a:x" the name
				// child is followed by "::" and kept, while a is followed by ":x" and expanded,
				// giving "child::{uri}x"; a trailing "a:" at the very end is left as it is.
				boolean isPrefix = end + 1 < len && m_xpe.charAt(end) == ':' && m_xpe.charAt(end + 1) != ':';
				if (isPrefix && uris.containsKey(name))
				{
					buf.append('{').append(uris.get(name)).append('}');
					// Skips the colon too, since "{uri}" replaces the whole "prefix:".
					i = end + 1;
				}
				else
				{
					buf.append(name);
					i = end;
				}
			}
			else
			{
				buf.append(c);
				i++;
			}
		}
		return buf.toString();
	}

	private static boolean isNameStart(char c)
	{
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isNameChar(char c)
	{
		// '-' and '.' count as name chars, so "my-ns:x" is read with the prefix my-ns.
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
	}

	private Set<String> namespaceSet()
	{
		// A set makes {"a=u", "b=v"} equal {"b=v", "a=u"}, and repeated entries count once.
		return m_namespaces == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(m_namespaces));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;
		Xpe other = (Xpe) obj;
		return m_xpe.equals(other.m_xpe) && namespaceSet().equals(other.namespaceSet());
	}

	@Override
	public int hashCode()
	{
		// Built from the same expression and namespace set as equals, so equal XPEs hash alike.
		return 31 * m_xpe.hashCode() + namespaceSet().hashCode();
	}

	@Override
	public String toString()
	{
		if (m_namespaces == null)
			return m_xpe;
		// Arrays.toString gives, for example, "/a:x [a=urn:x]".
		return m_xpe + " " + Arrays.toString(m_namespaces);
	}
}
