package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The tcp-config managed object.
 */
public interface TCPConfig extends ManagedObjectClass
{

}
