/*
 * Managed-object type that declares no members beyond ManagedObjectClass.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface StorageElement extends ManagedObjectClass 
{
}
