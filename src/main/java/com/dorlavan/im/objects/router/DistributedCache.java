/*
 * Managed object type adding action-name constants for shutdown control, starting a cache
 * instance, clearing events, deleting messages, and starting or cancelling backup and restore of
 * cached messages.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface DistributedCache extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String StartCacheInstanceActionName = "startCacheInstance";

    public static final String ClearEventActionName = "clearEvent";

    public static final String DeleteMessagesActionName = "deleteMessages";

    /**
     * Backup and restore each have a cancel counterpart that names aborting that same operation.
     */
    public static final String BackupCachedMessagesActionName = "backupCachedMessages";

    public static final String CancelBackupCachedMessagesActionName = "cancelBackupCachedMessages";

    public static final String RestoreCachedMessagesActionName = "restoreCachedMessages";

    public static final String CancelRestoreCachedMessagesActionName = "cancelRestoreCachedMessages";

}
