/*
 * Managed-object type that declares only action-name string constants for a message VPN. They are
 * grouped mostly as shutdown and noShutdown pairs per service, plus clear-stats and transaction
 * actions. Name-keyed HashMap lookups such as getActionMetadata match these strings exactly,
 * including case, so a value here must not change unless every registration using it changes too.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageVPN extends ManagedObjectClass {

	// MessageVPN Actions
	public static final String ClearMessageVPNStatsActionName = "clearMessageVPNStats";
	/**
	 * Same name as MessageSpool's constant but a different value: lowercase here, capitalised
	 * there.
	 */
	public static final String ClearMessageSpoolStatsActionName = "clearMessageSpoolStats";
	public static final String ClearServiceStatsActionName = "clearServiceStats";
    /**
     * These values equal MQTTSession's shutdown and noShutdown strings, so only the owning object
     * class tells the actions apart.
     */
    public static final String ShutdownActionName = "shutdown";
    public static final String NoShutdownActionName = "noShutdown";
    /**
     * The enable and disable values are not spelled in parallel, so each must be used exactly as
     * written.
     */
    public static final String EnableDistributeCacheMgmtActionName = "enableDistributeCacheMgmt";
    public static final String DisableDistributeCacheMgmtActionName = "disableDistributedCacheMgmt";
    /**
     * These values contain the "ActionName" suffix, unlike the plain camel-case values above.
     */
    public static final String EnableSempOverMsgBusActionName = "enableSempOverMsgBusActionName";
    public static final String DisableSempOverMsgBusActionName = "disableSempOverMsgBusActionName";

    /**
     * Each transport has a shutdown and noShutdown pair whose values follow the same camel-case
     * pattern.
     */
    public static final String ShutdownSmfPlainTextActionName = "shutdownSmfPlainText";
    public static final String NoShutdownSmfPlainTextActionName = "noShutdownSmfPlainText";

    public static final String ShutdownSmfSslActionName = "shutdownSmfSsl";
    public static final String NoShutdownSmfSslActionName = "noShutdownSmfSsl";
    
    /**
     * Actions for a single XA transaction: delete, commit or roll back.
     */
    public static final String DeleteXaTransactionActionName = "deleteXaTransaction";
    public static final String CommitXaTransactionActionName = "commitXaTransaction";
    public static final String RollbackXaTransactionActionName = "rollbackXaTransaction";
   
    public static final String ShutdownRestPlainTextActionName = "shutdownRestPlainText";
    public static final String NoShutdownRestPlainTextActionName = "noShutdownRestPlainText";
    
    public static final String ShutdownRestSslActionName = "shutdownRestSsl";
    public static final String NoShutdownRestSslActionName = "noShutdownRestSsl";
    
    /**
     * Clear-stats actions for objects held under the VPN.
     */
    public static final String ClearRestDeliveryPointStatsActionName = "clearRestDeliveryPointStats";
    public static final String ClearMQTTSessionStatsActionName = "clearMQTTSessionStats";
    
    public static final String ClearRestConsumerStatsActionName = "clearRestConsumerStats";
    
    public static final String ClearAuthorizationGroupsActionName = "clearAuthorizationGroups";  
    
    /**
     * From here on each value repeats its constant name exactly, suffix included, and starts with
     * a capital letter.
     */
    public static final String ShutdownMQTTPlainTextActionName = "ShutdownMQTTPlainTextActionName";
    public static final String NoShutdownMQTTPlainTextActionName = "NoShutdownMQTTPlainTextActionName";
    
    public static final String ShutdownMqttSslActionName = "ShutdownMqttSslActionName";
    public static final String NoShutdownMqttSslActionName = "NoShutdownMqttSslActionName";
    
    public static final String ShutdownMqttWebSocketActionName = "ShutdownMqttWebSocketActionName";
    public static final String NoShutdownMqttWebSocketActionName = "NoShutdownMqttWebSocketActionName";

    public static final String ShutdownMqttWebSocketSecureActionName = "ShutdownMqttWebSocketSecureActionName";
    public static final String NoShutdownMqttWebSocketSecureActionName = "NoShutdownMqttWebSocketSecureActionName";
    
    public static final String ShutdownWEBPlainTextActionName = "ShutdownWEBPlainTextActionName";
    public static final String NoShutdownWEBPlainTextActionName = "NoShutdownWEBPlainTextActionName";
    
    public static final String ShutdownWEBSslActionName = "ShutdownWEBSslActionName";
    public static final String NoShutdownWEBSslActionName = "NoShutdownWEBSslActionName";

}
