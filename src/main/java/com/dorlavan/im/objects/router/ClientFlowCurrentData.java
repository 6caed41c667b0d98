/*
 * Base type for ingress and egress flow current data; adds no members.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ClientFlowCurrentData extends ManagedObjectClass
{
}
