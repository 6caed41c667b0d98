/*
 * Managed object type repeating three of ConfigSync's action texts as its own separate constants,
 * unaffected by changes made there.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ConfigSyncDbEntry extends ManagedObjectClass
{

    public static final String AssertMasterActionName = "assertMaster";

    public static final String ResyncSlaveActionName = "resyncSlave";

    public static final String ResyncMasterActionName = "resyncMaster";

}
