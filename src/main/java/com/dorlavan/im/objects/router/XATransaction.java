package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The xa-transaction managed object.
 */
public interface XATransaction extends ManagedObjectClass
{

}
