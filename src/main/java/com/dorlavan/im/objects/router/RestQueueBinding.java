package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The rest-queue-binding object represents rest queue bindings.
 */
public interface RestQueueBinding extends ManagedObjectClass
{

}
