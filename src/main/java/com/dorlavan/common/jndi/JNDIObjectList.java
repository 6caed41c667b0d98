/*
 * Gathers the JNDIObjects of one reply as JNDISAXParser completes each object element;
 * getJNDIObjects returns the backing list itself, so changes made through it show here.
 */
package com.dorlavan.common.jndi;

import java.util.ArrayList;
import java.util.List;

/**
 * The JNDI objects of one reply, in reply order.
 */
public class JNDIObjectList
{
	private final List<JNDIObject> m_objects = new ArrayList<JNDIObject>();

	JNDIObjectList()
	{
	}

	/**
	 * @return the objects in reply order; never null, possibly empty
	 */
	public List<JNDIObject> getJNDIObjects()
	{
		return m_objects;
	}

	void add(JNDIObject object)
	{
		m_objects.add(object);
	}

	@Override
	public String toString()
	{
		return m_objects.toString();
	}
}
