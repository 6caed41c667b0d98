package com.dorlavan.im.objects.common;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * Marker interface for all current data types.
 *
 */
public interface CurrentData extends ManagedObjectClass {

}
