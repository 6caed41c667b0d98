/*
 * Empty marker type; NameBinding and ManagedObjectClassFilter accept only classes assignable to
 * it.
 */
package com.dorlavan.im.objects;

public interface ManagedObjectClass
	{
	}
