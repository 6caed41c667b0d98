/*
 * Managed object type whose one action-name constant holds the clearStats text.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface CacheInstanceRemote extends ManagedObjectClass
{
    public static final String ClearCacheInstanceStatsActionName = "clearStats";

}
