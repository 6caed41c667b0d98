package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The transform managed object.
 */
public interface Transform extends ManagedObjectClass
{
	/**
	 * Replace.
	 */
    public static final String ReplaceActionName = "replace";
}
