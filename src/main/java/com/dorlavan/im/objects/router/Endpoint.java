/*
 * Managed object type adding constants for clearing stats, deleting messages and shutdown control;
 * Queue inherits these constants by extending it.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Endpoint extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";

    public static final String DeleteMessagesActionName = "deleteMessages";

    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
