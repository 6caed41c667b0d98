package com.dorlavan.im.objects.tma;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * This class provides access to client instances of a service.
 */
public interface Client extends ManagedObjectClass {
	/**
	 * Action name constant; use it instead of repeating the literal string.
	 */
	public static final String ClearClientStatsActionName = "clearClientStats";
}
