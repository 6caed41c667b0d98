/*
 * Managed object type whose single addition is a constant naming clearing of server stats.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface RadiusServer extends ManagedObjectClass
{
    public static final String ClearRadiusServerStatsActionName = "ClearRadiusServerStats";

}
