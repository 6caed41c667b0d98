/*
 * Marker interface over ManagedObjectClass with an empty body and no extra members.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface File extends ManagedObjectClass
{
}
