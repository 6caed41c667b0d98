/*
 * Managed object class type that declares no members of its own.
 */
package com.dorlavan.im.objects.tma;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface TMAConfig extends ManagedObjectClass {

}
