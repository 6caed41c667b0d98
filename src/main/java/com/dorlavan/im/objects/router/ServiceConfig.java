/*
 * Names the two service config actions, shutdown and noShutdown, as string constants.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The service-config managed object.
 */
public interface ServiceConfig extends ManagedObjectClass
{
    /**
     * These values match the REST delivery point's pair.
     */
    public static final String ShutdownActionName = "shutdown";
    public static final String NoShutdownActionName = "noShutdown";
}
