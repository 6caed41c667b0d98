/*
 * Marker type extending ManagedObjectClass that adds no members of its own.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ACLProfile extends ManagedObjectClass {
}
