/*
 * Managed-object type whose only declared member names its disconnect action.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Session extends ManagedObjectClass {

	// Session Actions
    public static final String DisconnectActionName = "disconnect";
}
