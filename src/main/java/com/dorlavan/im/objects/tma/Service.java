/*
 * Managed object class type that declares one action-name string constant.
 */
package com.dorlavan.im.objects.tma;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Service extends ManagedObjectClass {
	public static final String ClearServiceStatsActionName = "clearServiceStats";
}
