/*
 * Managed object type adding shutdown and no-shutdown constants and one for clearing stats;
 * comparisons must use these exact texts.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface LdapProfile extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String ClearStatsActionName = "ClearStats";

}
