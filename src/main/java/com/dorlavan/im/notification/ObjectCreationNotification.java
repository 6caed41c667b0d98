/*
 * Reports a created object, passing both its DN and its attribute list unchanged to Notification.
 */
package com.dorlavan.im.notification;

import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;

public class ObjectCreationNotification extends Notification
	{
	public ObjectCreationNotification(DistinguishedName managedObjectInstance, AttributeList attributeList)
		{
		super(managedObjectInstance,attributeList);
		}
	}
