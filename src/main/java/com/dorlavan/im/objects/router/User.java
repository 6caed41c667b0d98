package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The user managed object.
 */
public interface User extends ManagedObjectClass
{
	/**
	 * Rename user.
	 */
    public static final String RenameActionName = "rename";
}
