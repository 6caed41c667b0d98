/*
 * Managed object type adding two action-name constants, one clearing stats and one clearing
 * events.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface CSPFNeighbor extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";

    public static final String ClearEventActionName = "clearEvent";

}
