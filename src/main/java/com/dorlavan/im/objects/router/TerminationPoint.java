package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The termination-point managed object.
 */
public interface TerminationPoint extends ManagedObjectClass
{

}
