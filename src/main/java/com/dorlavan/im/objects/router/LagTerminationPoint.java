/*
 * TerminationPoint subtype adding shutdown and no-shutdown constants plus a switchActive
 * action-name constant.
 */
package com.dorlavan.im.objects.router;

public interface LagTerminationPoint extends TerminationPoint
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String SwitchActiveActionName = "switchActive";

}
