/*
 * Extends ManagedObjectClass and declares no constants or methods of its own.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface BackupConfig extends ManagedObjectClass
{
}
