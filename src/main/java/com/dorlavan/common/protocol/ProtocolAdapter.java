/*
 * Base for layered request handlers: a subclass implements sendRequest, may rewrite the request
 * text, and forwards with notifyProtocolRequestListener to the single listener below, handing its
 * response back up. Each adapter holds one listener, so a chain is built by registering the next
 * layer on each adapter, and any layer that has none fails the request with
 * ProtocolRequestException. modifyElement lets a subclass patch a value back into serialized XML:
 * fragmentContent recovers the serialized form to search for, and escape makes the replacement
 * text.
 */
package com.dorlavan.common.protocol;

/**
 * One layer in a chain of protocol adapters. An adapter handles requests in sendRequest and hands
 * whatever it sends further down to its request listener: either another adapter, registered with
 * addSBProtocolAdapter, or a transport channel, registered with setProtocolRequestListener. Since
 * an adapter is itself a ProtocolRequestListener, a request notified to it goes to its
 * sendRequest.
 */
public abstract class ProtocolAdapter implements ProtocolRequestListener
{
	/**
	 * Set when the library runs in read-only mode; adapters and parsers consult it to change how
	 * they read replies.
	 */
	public static boolean ReadOnly = false;

	/**
	 * Closing tag of the wrapper that xmlText() puts around a value's content; fragmentContent
	 * strips it.
	 */
	private static final String XML_FRAGMENT_END = "</xml-fragment>";

	/**
	 * The next layer down; null until one is registered.
	 */
	private ProtocolRequestListener m_listener = null;

	public ProtocolAdapter()
	{
	}

	/**
	 * Handles one request.
	 */
	public abstract ProtocolResponse sendRequest(ProtocolRequest request) throws ProtocolRequestException;

	/**
	 * A request notified to an adapter is handled by its sendRequest.
	 */
	public ProtocolResponse protocolRequestNotify(ProtocolRequest request) throws ProtocolRequestException
	{
		return sendRequest(request);
	}

	/**
	 * Makes the listener the next layer down, replacing any earlier one.
	 */
	public void setProtocolRequestListener(ProtocolRequestListener listener)
	{
		m_listener = listener;
	}

	/**
	 * Puts a southbound adapter under this one: requests this adapter notifies go to that
	 * adapter's sendRequest. It replaces any earlier listener.
	 */
	public void addSBProtocolAdapter(ProtocolAdapter southbound)
	{
		setProtocolRequestListener(southbound);
	}

	/**
	 * Passes a request to the next layer down and returns its response.
	 *
	 * @throws ProtocolRequestException when no listener is registered, or as thrown by the
	 *         listener
	 */
	protected ProtocolResponse notifyProtocolRequestListener(ProtocolRequest request) throws ProtocolRequestException
	{
		// Read once into a local, so the check and the call use the same listener.
		ProtocolRequestListener listener = m_listener;
		if (listener == null)
			throw new ProtocolRequestException("No protocol request listener registered with " + getClass().getName());
		return listener.protocolRequestNotify(request);
	}

	/**
	 * Same as the seven-argument form, searching from the start of the text.
	 */
	protected String modifyElement(String reqText, String value, String valueXmlText, String startTag, String endTag, String emptyTag)
	{
		return modifyElement(reqText, value, valueXmlText, startTag, endTag, emptyTag, 0);
	}

	/**
	 * Rewrites one element of a serialized request so that it carries the given value exactly,
	 * escaped for XML text. The serializer of the request may write a value in a form of its own,
	 * for instance as a CDATA section, or an empty value in the self-closing form; this puts the
	 * plain value back.
	 * <p>
	 * The element is found by its serialized content: valueXmlText is the xmlText() of the
	 * element's value, "&lt;xml-fragment&gt;content&lt;/xml-fragment&gt;" (or
	 * "&lt;xml-fragment/&gt;" when empty), and the first occurrence of startTag + content +
	 * endTag at or after fromIndex is the one rewritten. With empty content, emptyTag is looked
	 * for as well, and the earlier of the two matches is taken. The match is replaced by startTag
	 * + the escaped value + endTag. For example, with value "a&amp;b" serialized as
	 * "&lt;name&gt;&lt;![CDATA[a&amp;b]]&gt;&lt;/name&gt;", that element becomes
	 * "&lt;name&gt;a&amp;amp;b&lt;/name&gt;".
	 *
	 * @param fromIndex where the search starts; a negative index searches from the start
	 * @return the rewritten text, or null when nothing was rewritten: the element was not found,
	 *         or it already reads exactly as the rewrite would
	 */
	protected String modifyElement(String reqText, String value, String valueXmlText, String startTag, String endTag, String emptyTag, int fromIndex)
	{
		// Missing inputs give null, the same result as a failed search.
		if (reqText == null || value == null || valueXmlText == null)
			return null;

		String content = fragmentContent(valueXmlText);
		if (content == null)
			return null;

		// The replacement always uses the full start and end tags, even when the match was the
		// self-closing form.
		String replacement = startTag + escape(value) + endTag;

		String fullForm = startTag + content + endTag;
		// String.indexOf treats a negative fromIndex as 0.
		int start = reqText.indexOf(fullForm, fromIndex);
		String matched = fullForm;
		if (content.length() == 0)
		{
			int emptyStart = reqText.indexOf(emptyTag, fromIndex);
			// With empty content the start-end pair and the self-closing emptyTag both stand for
			// the same empty element, so whichever comes first is taken.
			if (emptyStart >= 0 && (start < 0 || emptyStart < start))
			{
				start = emptyStart;
				matched = emptyTag;
			}
		}

		// An empty value gives nothing to put back, whichever form the element was written in.
		if (start < 0 || value.length() == 0 || matched.equals(replacement))
			return null;

		// Only the first match is replaced and the text on either side is copied unchanged;
		// another element with the same value needs a further call with a later fromIndex.
		return reqText.substring(0, start) + replacement + reqText.substring(start + matched.length());
	}

	/**
	 * The text between the xml-fragment tags of an xmlText() result: "" for the self-closing form,
	 * null when the text is not of that shape.
	 */
	private static String fragmentContent(String xmlText)
	{
		// Trimmed so that whitespace around the xmlText() result does not hide its shape.
		String text = xmlText.trim();
		// The first '>' closes the start tag, which may carry namespace attributes, so the content
		// begins right after it.
		int startEnd = text.indexOf('>');
		if (startEnd < 0)
			return null;
		// A '/' just before that '>' marks the self-closing form, which counts only when nothing
		// follows it.
		if (text.charAt(startEnd - 1) == '/')
			return startEnd == text.length() - 1 ? "" : null;
		if (!text.endsWith(XML_FRAGMENT_END))
			return null;
		// For a&amp;b wrapped in xml-fragment tags this gives a&amp;b, still escaped, because it
		// has to match the serialized request text.
		return text.substring(startEnd + 1, text.length() - XML_FRAGMENT_END.length());
	}

	/**
	 * Escapes text for XML character content: '&amp;', '&lt;' and '&gt;' as entities, and a
	 * carriage return as a character reference so that it is not read back as a line feed.
	 */
	private static String escape(String value)
	{
		// Extra room for a few entities, so short values rarely need the buffer to grow.
		StringBuilder buf = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Quotes are left alone because the result goes only into element content, never into
			// an attribute.
			switch (c)
			{
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '\r':
				buf.append("&#13;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
