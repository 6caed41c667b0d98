/*
 * Declares a managed object type whose only additions are three string constants naming actions
 * that can be requested on a message spool.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageSpool extends ManagedObjectClass
{
    public static final String ClearMessageSpoolStatsActionName = "ClearMessageSpoolStats";

    public static final String ShutdownMessageSpoolActionName = "shutdownMessageSpool";

    public static final String NoShutdownMessageSpoolActionName = "noShutdownMessageSpool";

}
