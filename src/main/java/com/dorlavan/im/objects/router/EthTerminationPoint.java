/*
 * TerminationPoint subtype adding a shutdown and no-shutdown pair of action-name constants.
 */
package com.dorlavan.im.objects.router;

public interface EthTerminationPoint extends TerminationPoint
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

}
