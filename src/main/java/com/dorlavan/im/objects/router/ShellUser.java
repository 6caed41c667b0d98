package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * A shell-user object represents a user that can login to the router and configure, monitor, backup router.
 */
public interface ShellUser extends ManagedObjectClass
{

}
