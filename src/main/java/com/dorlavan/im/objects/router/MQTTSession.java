/*
 * Managed-object type whose four constants name its actions: shutdown, noShutdown, createQueue and
 * removeQueue.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MQTTSession extends ManagedObjectClass {

	public static final String ShutdownActionName = "shutdown";
	public static final String NoShutdownActionName = "noShutdown";
	public static final String CreateQueueActionName = "createQueue";
	public static final String RemoveQueueActionName = "removeQueue";

}
