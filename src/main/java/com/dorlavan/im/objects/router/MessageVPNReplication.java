/*
 * Managed object type adding constants for clearing stats, shutdown control, and switching its
 * configuration state between active and standby.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageVPNReplication extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";

    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    /**
     * The active and standby constants name the two configuration states this object can be moved
     * between.
     */
    public static final String ActiveConfigurationStateActionName = "activeConfigurationState";

    public static final String StandbyConfigurationStateActionName = "standbyConfigurationState";

}
