/*
 * Managed object type adding a shutdown and no-shutdown pair of action-name constants.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Cluster extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
