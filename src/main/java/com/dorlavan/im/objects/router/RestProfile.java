package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The rest-profile object represents rest profiles.
 */
public interface RestProfile extends ManagedObjectClass
{

}
