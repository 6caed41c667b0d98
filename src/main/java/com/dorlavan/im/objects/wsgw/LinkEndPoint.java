package com.dorlavan.im.objects.wsgw;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * This class is intended to be the common base class for all endpoint
 * abstractions that a link instance can be associated with.
 */
public interface LinkEndPoint extends ManagedObjectClass {

}
