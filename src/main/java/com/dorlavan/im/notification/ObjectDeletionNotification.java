/*
 * Reports a deleted object by DN only, so its attribute list stays null.
 */
package com.dorlavan.im.notification;

import com.dorlavan.im.dn.DistinguishedName;

public class ObjectDeletionNotification extends Notification
	{
	public ObjectDeletionNotification(DistinguishedName managedObjectInstance)
		{
		super(managedObjectInstance);
		}
	}
