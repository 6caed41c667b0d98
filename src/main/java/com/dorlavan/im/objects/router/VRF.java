package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The vrf managed object.
 */
public interface VRF extends ManagedObjectClass
{

}
