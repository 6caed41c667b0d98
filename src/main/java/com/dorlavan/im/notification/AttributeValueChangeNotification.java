/*
 * Adds nothing to Notification; its implicit constructor leaves both fields null.
 */
package com.dorlavan.im.notification;

public class AttributeValueChangeNotification extends Notification
	{
	
	}
