/*
 * Managed-object type that declares only action-name strings: clear stats, shut down or restart
 * the spool, and start or stop defragmentation. Its clear-stats value starts with a capital
 * letter, unlike MessageVPN's constant of the same name, so the two strings are not equal.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageSpool extends ManagedObjectClass {

	// Message Spool Actions
	public static final String ClearMessageSpoolStatsActionName = "ClearMessageSpoolStats";
    public static final String ShutdownMessageSpoolActionName = "shutdownMessageSpool";
    public static final String NoShutdownMessageSpoolActionName = "noShutdownMessageSpool";
    public static final String StartMessageSpoolDefragActionName = "startMessageSpoolDefrag";
    public static final String StopMessageSpoolDefragActionName = "stopMessageSpoolDefrag";
}
