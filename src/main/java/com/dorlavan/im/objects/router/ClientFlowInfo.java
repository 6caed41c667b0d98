/*
 * Base type for ingress and egress flow info; adds no members.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ClientFlowInfo extends ManagedObjectClass
{
}
