/*
 * Managed-object type that declares only action-name strings for a replication profile: clearing
 * stats, editing cipher-suite and trusted-common-name lists, toggling the config-sync bridge, and
 * setting a compatibility mode.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface ReplicationProfile extends ManagedObjectClass {

	// ReplicationProfile Actions
	public static final String ClearStatsActionName = "clearStats";
	/**
	 * These list-editing values end in "Event", while their constant names end in "ActionName".
	 */
	public static final String AddCipherSuiteActionName = "addCipherSuiteEvent";
	public static final String DeleteCipherSuiteActionName = "deleteCipherSuiteEvent";
	public static final String EmptyCipherSuiteActionName = "emptyCipherSuiteEvent";
	public static final String DefaultCipherSuiteActionName = "defaultCipherSuiteEvent";
	public static final String AddTrustedCommonNameActionName = "addTrustedCommonNameEvent";
	public static final String DeleteTrustedCommonNameActionName = "deleteTrustedCommonNameEvent";
	public static final String EmptyTrustedCommonNameActionName = "emptyTrustedCommonNameEvent";
	/**
	 * Shutdown and noShutdown pair for the config-sync bridge.
	 */
	public static final String ShutdownConfigSyncBridgeActionName = "shutdownConfigSyncBridge";
	public static final String NoShutdownConfigSyncBridgeActionName = "noShutdownConfigSyncBridge";
	/**
	 * Three compatibility-mode actions; these constant names drop the "ActionName" suffix but are
	 * used the same way.
	 */
	public static final String SetReplicationCompatibilityModeToLegacy = "setReplicationCompatibilityModeToLegacy";
	public static final String SetReplicationCompatibilityModeToDefault = "setReplicationCompatibilityModeToDefault";
	public static final String SetReplicationCompatibilityModeToTransacted = "setReplicationCompatibilityModeToTransacted";
}
