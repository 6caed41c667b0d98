/*
 * Managed object type whose single addition is a constant string naming neighbor stats retrieval.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface CSPFConfig extends ManagedObjectClass
{
    public static final String RetrieveCSPFNeighborStats = "RetrieveCSPFNeighborStats";
}
