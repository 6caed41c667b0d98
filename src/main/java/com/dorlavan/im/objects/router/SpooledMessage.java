package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The spooled-message managed object.
 */
public interface SpooledMessage extends ManagedObjectClass
{

}
