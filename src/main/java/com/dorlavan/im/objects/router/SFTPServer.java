package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The sftp-server managed object.
 */
public interface SFTPServer extends ManagedObjectClass
{
	/**
	 * SFTP server shutdown.
	 */ 
    public static final String ShutdownActionName = "shutdown";
	/**
	 * SFTP server no shutdown.
	 */ 
    public static final String NoShutdownActionName = "noShutdown";
	/**
	 * SFTP server reset.
	 */ 
    public static final String ResetActionName = "reset";
}
