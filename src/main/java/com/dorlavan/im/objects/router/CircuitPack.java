/*
 * Equipment subtype adding shutdown and no-shutdown action names while inheriting Equipment's
 * members.
 */
package com.dorlavan.im.objects.router;

public interface CircuitPack extends Equipment
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
