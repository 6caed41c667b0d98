/*
 * Names the single SSL config action, which clears its statistics.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The ssl-config managed object.
 */
public interface SSLConfig extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";
}
