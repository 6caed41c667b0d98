package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * A managed object to represent a remote Message VPN on router.
 */
public interface RemoteMessageVPN extends ManagedObjectClass
{
	/**
	 * Remote Message VPN shutdown.
	 */
    public static final String ShutdownActionName = "shutdown";
	/**
	 * Remote Message VPN no shutdown.
	 */
    public static final String NoShutdownActionName = "noShutdown";
}
