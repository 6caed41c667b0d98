package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The rest-consumer-profile object represents rest consumer profiles.
 */
public interface RestConsumerProfile extends ManagedObjectClass
{

}
