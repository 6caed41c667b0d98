package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The user-class managed object.
 */
public interface UserClass extends ManagedObjectClass
{

}
