package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The subscriber-profile managed object.
 */
public interface SubscriberProfile extends ManagedObjectClass
{

}
