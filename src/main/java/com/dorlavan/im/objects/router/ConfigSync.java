/*
 * Managed object type adding shutdown and no-shutdown constants plus three constants naming
 * mastership actions: asserting master, and resyncing either the slave or the master side.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ConfigSync extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String AssertMasterActionName = "assertMaster";

    public static final String ResyncSlaveActionName = "resyncSlave";

    public static final String ResyncMasterActionName = "resyncMaster";

}
