/*
 * Status tracking shared by the streaming SEMP reply parsers. The SAX callbacks count element
 * depth, pick out the status elements directly under the root and copy their text into builders;
 * processResponse then maps that text to an exception. Text is collected for one element at a
 * time: collect starts it and records the depth, and endElement stops it when that depth closes.
 * All of the state lives in fields and initializeParser resets it, so an instance parses one reply
 * at a time and processResponse sees only the last one.
 */
package com.dorlavan.common.semp;

import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.semp.SEMPParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX parsers for SEMP replies that are too large to read as a whole document. A
 * subclass calls initializeParser with the reply body, runs mSAXParser over the reply with itself
 * as handler, calling super first in each of startElement, endElement and characters, and then
 * calls processResponse.
 * <p>
 * While parsing, this class notes the reply-level status elements, the children of the root
 * rpc-reply: parse-error, permission-error and execute-result (code, reason and reason-code, read
 * as attributes or as child elements). Elements with the same names deeper in the reply, such as
 * a statistics counter named parse-error, are data and are not looked at. processResponse turns a
 * failed status into an exception.
 */
public abstract class SEMPSAXParser extends DefaultHandler
{
	private static final String PARSE_ERROR = "parse-error";
	private static final String PERMISSION_ERROR = "permission-error";
	private static final String EXECUTE_RESULT = "execute-result";
	private static final String CODE = "code";
	private static final String REASON = "reason";
	private static final String REASON_CODE = "reason-code";

	/**
	 * Depth of the status elements: the root rpc-reply is at depth 1.
	 */
	private static final int REPLY_LEVEL = 2;

	/**
	 * Reason codes that mean the object of the request does not exist.
	 */
	private static final int[] NOT_FOUND_REASON_CODES = { 6, 21, 191 };

	/**
	 * The JAXP parser the subclasses run; not namespace aware, so handlers match on qName.
	 */
	protected SAXParser mSAXParser;

	// per-reply state, reset by initializeParser
	private String m_responseBody = null;
	/**
	 * Depth of the element most recently opened, 0 outside the document; incremented first in
	 * startElement and decremented last in endElement.
	 */
	private int m_depth = 0;
	/**
	 * True only while the reply-level execute-result is open, so only its direct children are read
	 * as code, reason and reason-code.
	 */
	private boolean m_inExecuteResult = false;
	private StringBuilder m_parseError = null;
	private StringBuilder m_permissionError = null;
	private StringBuilder m_code = null;
	private StringBuilder m_reason = null;
	private StringBuilder m_reasonCode = null;
	// the status text being collected, and the depth of the element it belongs to
	private StringBuilder m_text = null;
	private int m_textDepth = 0;

	protected SEMPSAXParser() throws ParserConfigurationException, SAXException
	{
		// Each instance owns its own parser from the default factory.
		mSAXParser = SAXParserFactory.newInstance().newSAXParser();
	}

	/**
	 * Prepares for one reply: keeps the body for error reports, forgets the status of any
	 * earlier reply and resets mSAXParser. Must be called before mSAXParser is used.
	 */
	protected void initializeParser(String responseBody)
	{
		m_responseBody = responseBody;
		m_depth = 0;
		m_inExecuteResult = false;
		m_parseError = null;
		m_permissionError = null;
		m_code = null;
		m_reason = null;
		m_reasonCode = null;
		m_text = null;
		m_textDepth = 0;
		// reset returns the parser to its original configuration, so an earlier parse, including a
		// failed one, leaves nothing behind.
		mSAXParser.reset();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		m_depth++;
		// The root is at depth 1, so this matches only its direct children; a parse-error inside
		// the data sits at depth 3 or deeper and is ignored.
		if (m_depth == REPLY_LEVEL)
		{
			if (qName.equals(PARSE_ERROR))
			{
				m_parseError = collect();
			}
			else if (qName.equals(PERMISSION_ERROR))
			{
				m_permissionError = collect();
			}
			else if (qName.equals(EXECUTE_RESULT))
			{
				m_inExecuteResult = true;
				// The status may come as attributes of execute-result; a child element of the same
				// name read later replaces the attribute value.
				if (atts.getValue(CODE) != null)
					m_code = new StringBuilder(atts.getValue(CODE));
				if (atts.getValue(REASON) != null)
					m_reason = new StringBuilder(atts.getValue(REASON));
				if (atts.getValue(REASON_CODE) != null)
					m_reasonCode = new StringBuilder(atts.getValue(REASON_CODE));
			}
		}
		else if (m_depth == REPLY_LEVEL + 1 && m_inExecuteResult)
		{
			// Reached only at depth 3 while the flag is set, that is, for direct children of the
			// reply-level execute-result.
			if (qName.equals(CODE))
				m_code = collect();
			else if (qName.equals(REASON))
				m_reason = collect();
			else if (qName.equals(REASON_CODE))
				m_reasonCode = collect();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Collection stops when the element that started it closes, after any text of nested
		// children has been appended; the check runs before the decrement, while m_depth still
		// equals that element's depth.
		if (m_text != null && m_depth == m_textDepth)
			m_text = null;
		// Leaving any reply-level element clears the flag and closes the window for execute-result
		// children.
		if (m_depth == REPLY_LEVEL)
			m_inExecuteResult = false;
		m_depth--;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Only status text is gathered here; subclasses collect their own data in their overrides.
		if (m_text != null)
			m_text.append(ch, start, length);
	}

	/**
	 * Checks the status of the reply just parsed.
	 *
	 * @throws SEMPParseException for a parse-error, for a permission-error (its cause is an
	 *         AuthenticationFailureException when the text says the command is prohibited due to
	 *         the authorization or authentication access level, as in the default parser), and for
	 *         an execute-result whose code is not "ok" and that is not one of the two below
	 * @throws NoSuchObjectInstanceException for an execute-result with one of the reason codes
	 *         that mean the object does not exist (6, 21, 191), unless the text says message spool
	 *         data is not available
	 * @throws AuthenticationFailureException for an execute-result with reason code 89 whose text
	 *         says the command is prohibited due to the access level
	 */
	protected void processResponse() throws SEMPParseException, IMException
	{
		// The checks run in a fixed order, parse-error, then permission-error, then
		// execute-result, so the first one present decides the exception.
		if (m_parseError != null)
		{
			throw new SEMPParseException(m_parseError.toString().trim(), m_responseBody);
		}

		if (m_permissionError != null)
		{
			String errorMsg = m_permissionError.toString().trim();
			// Access-level text still throws SEMPParseException, but with an
			// AuthenticationFailureException as the cause for callers that look at it.
			if (isAccessLevelMessage(errorMsg))
				throw new SEMPParseException(errorMsg, new AuthenticationFailureException(errorMsg), m_responseBody);
			throw new SEMPParseException(errorMsg, m_responseBody);
		}

		// No execute-result at all, or a code of ok in any letter case with surrounding spaces,
		// counts as success.
		if (m_code == null || m_code.toString().trim().equalsIgnoreCase("ok"))
			return;

		String code = m_code.toString().trim();
		String reason = (m_reason == null) ? null : m_reason.toString().trim();
		int reasonCode = 0;
		if (m_reasonCode != null)
		{
			try
			{
				// A missing or non-numeric reason code stays 0, which matches neither the
				// not-found codes nor 89, so such a failure ends as SEMPParseException.
				reasonCode = Integer.parseInt(m_reasonCode.toString().trim());
			}
			catch (NumberFormatException e)
			{
				reasonCode = 0;
			}
		}

		// As for a failed reply read by the default parser: the reply's comment is preferred to the
		// reason.
		String message = getReplyComment();
		if (message == null)
			message = reason;
		// Example: code "fail", reason code 6, no reason and no comment give "Execute result fail,
		// reason code 6", which the loop below turns into NoSuchObjectInstanceException.
		if (message == null)
			message = "Execute result " + code + (reasonCode != 0 ? ", reason code " + reasonCode : "");

		for (int notFound : NOT_FOUND_REASON_CODES)
		{
			// The test is case-insensitive on the chosen message, so one that mentions message
			// spool data not available turns a not-found code into a plain SEMPParseException.
			if (reasonCode == notFound && !message.toLowerCase().contains("message spool data not available"))
				throw new NoSuchObjectInstanceException(message);
		}
		// Code 89 alone is not enough; the message must also carry the access-level wording.
		if (reasonCode == 89 && isAccessLevelMessage(message))
			throw new AuthenticationFailureException(message);

		// Every other failure, including code 89 without that wording, ends here with the reply
		// body attached.
		throw new SEMPParseException(message, m_responseBody);
	}

	private StringBuilder collect()
	{
		// A new builder drops any collection still open, and the same builder is returned for the
		// caller to store, so appends land in that status field.
		m_text = new StringBuilder();
		m_textDepth = m_depth;
		return m_text;
	}

	private static boolean isAccessLevelMessage(String message)
	{
		String lower = message.toLowerCase();
		// Case-insensitive substring tests, so the surrounding text and letter case do not matter.
		return lower.contains("command prohibited due to authorization access level")
				|| lower.contains("command prohibited due to authentication access level");
	}

	/**
	 * The trimmed text of the first XML comment in the reply body, or null.
	 */
	private String getReplyComment()
	{
		if (m_responseBody == null)
			return null;
		// The raw body is searched, so the first comment anywhere in the reply is used, not only
		// one near the status.
		int startIndex = m_responseBody.indexOf("<!--");
		if (startIndex < 0)
			return null;
		// The search starts after the four-character opener so that its dashes are not taken for
		// the closer.
		int endIndex = m_responseBody.indexOf("-->", startIndex + 4);
		if (endIndex < 0)
			return null;
		return m_responseBody.substring(startIndex + 4, endIndex).trim();
	}
}
