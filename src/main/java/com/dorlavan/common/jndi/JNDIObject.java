/*
 * Holds one parsed JNDI object. JNDISAXParser builds it through the package-private constructor
 * and setters while it reads a reply, and callers see only the getters. Properties outside any
 * named list go straight into the global list, which always exists. Named lists are added whole
 * once they are complete, keyed by name.
 */
package com.dorlavan.common.jndi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One JNDI object (connection factory, queue or topic) as read from a reply: its JNDI name, its
 * message VPN, the properties outside any named list and the named property lists.
 */
public class JNDIObject
{
	private String m_jndiName = null;
	private String m_vpnName = null;
	private final PropertyList m_globalProperties = new PropertyList(null);
	/**
	 * Insertion-ordered, so iteration and toString follow reply order; a repeated name keeps the
	 * first list's position but holds the later list.
	 */
	private final Map<String, PropertyList> m_propertyLists = new LinkedHashMap<String, PropertyList>();

	JNDIObject()
	{
	}

	/**
	 * @return the JNDI name, or null if the reply gave none
	 */
	public String getJNDIName()
	{
		return m_jndiName;
	}

	/**
	 * @return the message VPN name, or null if the reply gave none
	 */
	public String getVpnName()
	{
		return m_vpnName;
	}

	/**
	 * @return the named property list, or null if the object has no list of that name
	 */
	public PropertyList getPropertyList(String listName)
	{
		return m_propertyLists.get(listName);
	}

	/**
	 * @return the properties that are not inside a named list; never null, possibly empty
	 */
	public PropertyList getGlobalPropertyList()
	{
		return m_globalProperties;
	}

	void setJNDIName(String jndiName)
	{
		m_jndiName = jndiName;
	}

	void setVpnName(String vpnName)
	{
		m_vpnName = vpnName;
	}

	/**
	 * A later list with the same name replaces the earlier one.
	 */
	void addPropertyList(PropertyList list)
	{
		m_propertyLists.put(list.getName(), list);
	}

	@Override
	public String toString()
	{
		// For the reply shown on JNDISAXParser this prints the name, the VPN, the global map with
		// physical-name=q1, then the messaging-properties list.
		return "(" + m_jndiName + ", " + m_vpnName + ", " + m_globalProperties + ", " + m_propertyLists.values() + ")";
	}
}
