/*
 * Managed object type adding four action-name constants: clearing stats, clearing events,
 * disconnecting the client, and deleting a transacted session.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Client extends ManagedObjectClass
{
    public static final String ClearClientStatsActionName = "clearClientStats";

    public static final String DisconnectClientActionName = "disconnectClient";

    public static final String ClearEventActionName = "clearEvent";

    public static final String DeleteTransactedSessionActionName = "deleteTransactedSession";

}
