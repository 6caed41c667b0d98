/*
 * Managed object type adding an action name for clearing its stats, plus a shutdown and
 * no-shutdown pair.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ClientUsername extends ManagedObjectClass
{
    public static final String ClearClientUsernameStatsActionName = "clearClientUsernameStats";

    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
