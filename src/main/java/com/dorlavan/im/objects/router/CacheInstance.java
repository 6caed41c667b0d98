/*
 * Managed object type adding a shutdown and no-shutdown pair of action-name constant strings.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface CacheInstance extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
