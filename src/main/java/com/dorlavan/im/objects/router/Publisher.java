/*
 * Managed object type adding two stats-clearing action names, one for dataplane stats and one for
 * message spool stats.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Publisher extends ManagedObjectClass
{
    public static final String ClearPublisherDataplaneStatsActionName = "clearPublisherDataplaneStats";

    public static final String ClearPublisherMessageSpoolStatsActionName = "clearPublisherMessageSpoolStats";

}
