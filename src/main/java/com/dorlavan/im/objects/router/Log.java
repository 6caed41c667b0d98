/*
 * Base type that NoSubscriptionMatchLog extends; it adds no members itself.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Log extends ManagedObjectClass
{
}
