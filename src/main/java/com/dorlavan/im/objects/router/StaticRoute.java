package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The static-route managed object.
 */
public interface StaticRoute extends ManagedObjectClass
{

}
