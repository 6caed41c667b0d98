package com.dorlavan.im.objects.tma;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * This class is intended to provide a capability to assign common (aka profile)
 * attribute values and subscription names to a client of a <tt>Service</tt>.
 */
public interface ClientProfile extends ManagedObjectClass {

}
