/*
 * Carries a managed object's DN and an attribute list as a ProtocolEvent, and subclasses choose
 * which of the two to fill through the protected constructors.
 */
package com.dorlavan.im.notification;

import com.dorlavan.common.protocol.ProtocolEvent;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;

public class Notification implements ProtocolEvent
	{
	protected DistinguishedName	m_managedObjectInstance;
	protected AttributeList		m_attributeList;
	/**
	 * Each shorter constructor delegates to the two-argument one, passing null for whatever it
	 * omits, so getters may return null.
	 */
	protected Notification()
		{
		this(null,null);
		}

	protected Notification(AttributeList attributeList)
		{
		this(null,attributeList);
		}

	protected Notification(DistinguishedName moi)
		{
		this(moi,null);
		}
	
	protected Notification(DistinguishedName managedObjectInstance, AttributeList attributeList)
		{
		m_managedObjectInstance	= managedObjectInstance;
		m_attributeList			= attributeList;
		}

	public DistinguishedName getManagedObjectInstance()
		{
		return m_managedObjectInstance;
		}
	
	public AttributeList getAttributeList()
		{
		return m_attributeList;
		}
	}
