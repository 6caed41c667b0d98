package com.dorlavan.im.objects.tma;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * This class is intended to provide a dynamic addressing scheme for clients
 * served by a Service instance.
 */
public interface UsernameMapping extends ManagedObjectClass {

}
