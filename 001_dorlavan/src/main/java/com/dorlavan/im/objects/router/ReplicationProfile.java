package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The replication-profile object represents replication profiles.
 * Replication profiles 
 * describe the acceptable cipher and cipher suites for replication SSL connections.
 */
public interface ReplicationProfile extends ManagedObjectClass
{
	/**
	 * Clear stats.
	 */
	public final static String ClearStatsActionName = "clearStats"; 
	/**
	 * Add cipher suite event.
	 */
	public final static String AddCipherSuiteActionName = "addCipherSuiteEvent"; 
	/**
	 * Delete cipher suite event.
	 */
	public final static String DeleteCipherSuiteActionName = "deleteCipherSuiteEvent"; 
	/**
	 * Empty cipher suite event.
	 */
	public final static String EmptyCipherSuiteActionName = "emptyCipherSuiteEvent"; 
	/**
	 * Set default cipher suite.
	 */
	public final static String DefaultCipherSuiteActionName = "defaultCipherSuiteEvent"; 
	/**
	 * Add trusted common name event.
	 */
	public final static String AddTrustedCommonNameActionName = "addTrustedCommonNameEvent"; 
	/**
	 * Delete trusted common name event.
	 */
	public final static String DeleteTrustedCommonNameActionName = "deleteTrustedCommonNameEvent";
	/**
	 * Empty trusted common name.
	 */
	public final static String EmptyTrustedCommonNameActionName = "emptyTrustedCommonNameEvent";
	/**
	 * Shutdown config-sync-bridge.
	 */
	public final static String ShutdownConfigSyncBridgeActionName = "shutdownConfigSyncBridge"; 
	/**
	 * No shutdown config-sync-bridge.
	 */
	public final static String NoShutdownConfigSyncBridgeActionName = "noShutdownConfigSyncBridge";

}
