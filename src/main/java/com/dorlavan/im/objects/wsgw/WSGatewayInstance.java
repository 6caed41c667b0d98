package com.dorlavan.im.objects.wsgw;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * This class provides instances of a gateway.
 */
public interface WSGatewayInstance extends ManagedObjectClass {

}
