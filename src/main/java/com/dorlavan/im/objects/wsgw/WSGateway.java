package com.dorlavan.im.objects.wsgw;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * An aggregate grouping of attributes and associated protocol stack for
 * instantiation of <tt>WSGatewayInstance</tt>s.
 */
public interface WSGateway extends ManagedObjectClass {

}
