/*
 * Streaming SAX handler that builds a JNDIObjectList from a SEMP reply while its base class
 * watches the reply-level status. parse resets the per-reply fields, runs the inherited parser
 * with this handler and then lets processResponse raise any failure; every callback calls super
 * first so that both sets of state advance together. A stack of open element names gives each
 * element its parent, and a stored depth mutes everything inside more-cookie.
 */
package com.dorlavan.common.jndi;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.semp.SEMPParseException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the JNDI objects of a SEMP "show jndi" reply. Each object element gives one JNDIObject:
 * <pre>
 * &lt;object&gt;
 *   &lt;name&gt;jms/cf1&lt;/name&gt;
 *   &lt;message-vpn&gt;default&lt;/message-vpn&gt;
 *   &lt;properties&gt;
 *     &lt;property&gt;&lt;name&gt;physical-name&lt;/name&gt;&lt;value&gt;q1&lt;/value&gt;&lt;/property&gt;
 *   &lt;/properties&gt;
 *   &lt;property-lists&gt;
 *     &lt;property-list&gt;
 *       &lt;name&gt;messaging-properties&lt;/name&gt;
 *       &lt;properties&gt;&lt;property&gt;...&lt;/property&gt;&lt;/properties&gt;
 *     &lt;/property-list&gt;
 *   &lt;/property-lists&gt;
 * &lt;/object&gt;
 * </pre>
 * The object elements may stand at any depth of the reply's rpc section; a property outside any
 * property-list of its object goes to the object's global list. The more-cookie section is not
 * read here.
 */
public class JNDISAXParser extends SEMPSAXParser
{
	private static final String OBJECT = "object";
	private static final String NAME = "name";
	private static final String MESSAGE_VPN = "message-vpn";
	private static final String PROPERTY_LIST = "property-list";
	private static final String PROPERTY = "property";
	private static final String VALUE = "value";
	private static final String MORE_COOKIE = "more-cookie";

	// parsing context, reset by parse
	private JNDIObjectList m_objects;
	/**
	 * Names of the open elements, innermost on top; peek gives the parent of the element being
	 * opened or, after a pop, of the one being closed.
	 */
	private final Deque<String> m_path = new ArrayDeque<String>();
	/**
	 * Depth of the open more-cookie element, or 0 when outside one.
	 */
	private int m_moreCookieDepth = 0;
	private JNDIObject m_object = null;
	private PropertyList m_list = null;
	private String m_propertyName = null;
	private String m_propertyValue = null;
	/**
	 * Non-null only inside an element whose text is wanted; endElement takes the text and clears
	 * it.
	 */
	private StringBuilder m_text = null;

	public JNDISAXParser() throws ParserConfigurationException, SAXException
	{
		super();
	}

	/**
	 * Parses one reply, the adapter namespace already in place.
	 *
	 * @return the objects of the reply, in reply order
	 * @throws JNDINoSuchObjectException when the reply's execute-result says that the object does
	 *         not exist
	 * @throws SEMPParseException for a parse or permission error or another failed execute-result
	 */
	public JNDIObjectList parse(String replyXml)
			throws SAXException, IOException, SEMPParseException, IMException, JNDINoSuchObjectException
	{
		initializeParser(replyXml);
		m_objects = new JNDIObjectList();
		m_path.clear();
		m_moreCookieDepth = 0;
		m_object = null;
		m_list = null;
		m_text = null;

		// A SAXException for malformed XML leaves here, before the status is checked.
		mSAXParser.parse(new InputSource(new StringReader(replyXml)), this);
		try
		{
			// The status is checked only after the whole reply has been read, because the base
			// class collects it during parsing; on failure the gathered objects are not returned.
			processResponse();
		}
		catch (NoSuchObjectInstanceException e)
		{
			// Only the not-found case is converted; any other exception from processResponse
			// passes through unchanged.
			throw new JNDINoSuchObjectException(e.getMessage(), e);
		}
		return m_objects;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		super.startElement(uri, localName, qName, atts);
		// Read before the push, so it names the enclosing element.
		String parent = m_path.peek();
		m_path.push(qName);

		// Inside more-cookie nothing is recorded, and a nested more-cookie does not move the
		// stored depth.
		if (m_moreCookieDepth > 0)
			return;
		if (qName.equals(MORE_COOKIE))
		{
			// The size after the push is this element's own depth, which endElement compares
			// against.
			m_moreCookieDepth = m_path.size();
		}
		else if (qName.equals(OBJECT))
		{
			m_object = new JNDIObject();
			// A property that comes before any property-list of this object goes to the object's
			// global list.
			m_list = null;
		}
		else if (m_object != null)
		{
			if (qName.equals(PROPERTY_LIST))
			{
				m_list = new PropertyList(null);
			}
			else if (qName.equals(PROPERTY))
			{
				// Cleared so that a property without a value element stores null rather than the
				// previous property's value.
				m_propertyName = null;
				m_propertyValue = null;
			}
			else if ((qName.equals(NAME) && (OBJECT.equals(parent) || PROPERTY_LIST.equals(parent) || PROPERTY.equals(parent)))
					|| (qName.equals(MESSAGE_VPN) && OBJECT.equals(parent))
					|| (qName.equals(VALUE) && PROPERTY.equals(parent)))
			{
				// Text is collected only for a name under object, property-list or property, a
				// message-vpn under object and a value under property; elements of the same name
				// anywhere else are ignored.
				m_text = new StringBuilder();
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		// The size before the pop is the closing element's depth, the same measure startElement
		// stored for more-cookie.
		int depth = m_path.size();
		m_path.pop();
		String parent = m_path.peek();

		if (m_moreCookieDepth > 0)
		{
			if (depth == m_moreCookieDepth)
				m_moreCookieDepth = 0;
			return;
		}
		// Elements outside any object carry no data for the list.
		if (m_object == null)
			return;

		if (m_text != null)
		{
			String text = m_text.toString();
			m_text = null;
			// Text is collected only for the elements chosen in startElement, so a closing name is
			// sorted by its parent: under object it is the JNDI name, under property-list the list
			// name, otherwise a property name.
			if (qName.equals(VALUE))
				m_propertyValue = text;
			else if (qName.equals(MESSAGE_VPN))
				m_object.setVpnName(text);
			else if (OBJECT.equals(parent))
				m_object.setJNDIName(text);
			else if (PROPERTY_LIST.equals(parent))
				m_list.setName(text);
			else
				m_propertyName = text;
		}
		else if (qName.equals(PROPERTY))
		{
			// A property without a name is dropped. Otherwise it goes to the open property-list
			// or, with none open, to the global list, which is why physical-name=q1 in the class
			// example ends up there.
			if (m_propertyName != null)
				(m_list != null ? m_list : m_object.getGlobalPropertyList()).setProperty(m_propertyName, m_propertyValue);
		}
		else if (qName.equals(PROPERTY_LIST))
		{
			// A list that never got a name is discarded, since lists are keyed by name.
			if (m_list != null && m_list.getName() != null)
				m_object.addPropertyList(m_list);
			// Reset so that later properties of the same object go to the global list.
			m_list = null;
		}
		else if (qName.equals(OBJECT))
		{
			// The object is added only when its element closes, so the list keeps reply order.
			m_objects.add(m_object);
			m_object = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may split one text node across several calls, hence appending.
		if (m_text != null && m_moreCookieDepth == 0)
			m_text.append(ch, start, length);
	}
}
