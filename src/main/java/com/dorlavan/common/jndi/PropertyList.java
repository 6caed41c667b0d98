/*
 * Ordered map from property names to text values, filled by JNDISAXParser through the
 * package-private setters. The name can be set after construction because the parser creates the
 * list when property-list opens and learns its name only from a later child element.
 */
package com.dorlavan.common.jndi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named group of JNDI object properties, each a name with a text value, in reply order.
 */
public class PropertyList
{
	private String m_name;
	private final Map<String, String> m_properties = new LinkedHashMap<String, String>();

	/**
	 * @param name the list name; null for the properties outside any named list
	 */
	PropertyList(String name)
	{
		m_name = name;
	}

	/**
	 * @return the list name, or null for the global list
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @return the value of the property, or null if the list has no such property
	 */
	public String getProperty(String name)
	{
		return m_properties.get(name);
	}

	void setName(String name)
	{
		m_name = name;
	}

	/**
	 * A later value for the same name replaces the earlier one.
	 */
	void setProperty(String name, String value)
	{
		m_properties.put(name, value);
	}

	@Override
	public String toString()
	{
		// The global list prints as its bare map, e.g. {physical-name=q1}; a named list prints its
		// name first.
		return (m_name == null ? "" : m_name) + m_properties;
	}
}
