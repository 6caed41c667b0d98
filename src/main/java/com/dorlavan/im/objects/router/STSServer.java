/*
 * Names the single STS server action, which clears the server's statistics.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The sts-server managed object.
 */
public interface STSServer extends ManagedObjectClass
{
    /**
     * This value starts with a capital letter, unlike the SSL config's clearStats value.
     */
    public static final String ClearSTSServerStatsActionName = "ClearSTSServerStats";
}
