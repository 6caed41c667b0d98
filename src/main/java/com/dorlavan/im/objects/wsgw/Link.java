package com.dorlavan.im.objects.wsgw;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The bridging leg between two <tt>LinkEndPoint</tt> instances.
 */
public interface Link extends ManagedObjectClass {
}
