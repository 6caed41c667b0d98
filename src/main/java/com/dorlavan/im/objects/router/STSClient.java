package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The sts-client-augment managed object.
 */
public interface STSClient extends ManagedObjectClass
{
}
