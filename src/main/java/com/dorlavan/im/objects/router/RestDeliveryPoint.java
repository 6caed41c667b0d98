package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The rest-delivery-point object represents rest delivery points.
 */
public interface RestDeliveryPoint extends ManagedObjectClass
{
    /**
     * Shutdown and no shutdown; values match the RestConsumer action names.
     */
    public static final String ShutdownActionName = "shutdown";
    public static final String NoShutdownActionName = "noShutdown";

}
