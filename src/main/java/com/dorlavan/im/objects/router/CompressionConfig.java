/*
 * Managed object type adding one constant whose text names clearing stats.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface CompressionConfig extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";

}
