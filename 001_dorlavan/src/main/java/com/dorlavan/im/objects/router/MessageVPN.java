/*
 * Declares a managed object type that carries string constants naming its actions. The groups are
 * stats clears, shutdown and no-shutdown pairs per listener kind, cache and message-bus toggles,
 * and XA transaction outcomes. Interface fields are implicitly public, static and final, and these
 * are compile-time constants. Code that uses them gets the text copied in when it is compiled, so
 * a changed value reaches other classes only after they are recompiled. Callers depend on the
 * exact text, not on the field name.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageVPN extends ManagedObjectClass
{
    public static final String ClearMessageVPNStatsActionName = "clearMessageVPNStats";

    /**
     * Independent of the similarly named constant in MessageSpool; each interface holds its own
     * value, and editing one leaves the other unchanged.
     */
    public static final String ClearMessageSpoolStatsActionName = "clearMessageSpoolStats";

    public static final String ClearServiceStatsActionName = "clearServiceStats";

    /**
     * Each shutdown constant here has a no-shutdown counterpart with the same suffix, one for each
     * direction of the state change.
     */
    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String EnableDistributeCacheMgmtActionName = "enableDistributeCacheMgmt";

    public static final String DisableDistributeCacheMgmtActionName = "disableDistributedCacheMgmt";

    public static final String EnableSempOverMsgBusActionName = "enableSempOverMsgBusActionName";

    public static final String DisableSempOverMsgBusActionName = "disableSempOverMsgBusActionName";

    public static final String ShutdownSmfPlainTextActionName = "shutdownSmfPlainText";

    public static final String NoShutdownSmfPlainTextActionName = "noShutdownSmfPlainText";

    public static final String ShutdownSmfSslActionName = "shutdownSmfSsl";

    public static final String NoShutdownSmfSslActionName = "noShutdownSmfSsl";

    /**
     * The three XA constants name alternative outcomes for a transaction: delete, commit or roll
     * back.
     */
    public static final String DeleteXaTransactionActionName = "deleteXaTransaction";

    public static final String CommitXaTransactionActionName = "commitXaTransaction";

    public static final String RollbackXaTransactionActionName = "rollbackXaTransaction";

    /**
     * REST, and below it MQTT, repeat the pattern of one shutdown and no-shutdown pair per
     * listener variant: plain text, SSL, web socket and secure web socket.
     */
    public static final String ShutdownRestPlainTextActionName = "shutdownRestPlainText";

    public static final String NoShutdownRestPlainTextActionName = "noShutdownRestPlainText";

    public static final String ShutdownRestSslActionName = "shutdownRestSsl";

    public static final String NoShutdownRestSslActionName = "noShutdownRestSsl";

    public static final String ClearRestDeliveryPointStatsActionName = "clearRestDeliveryPointStats";

    public static final String ClearRestConsumerStatsActionName = "clearRestConsumerStats";

    public static final String ClearAuthorizationGroupsActionName = "clearAuthorizationGroups";

    public static final String ShutdownMQTTPlainTextActionName = "ShutdownMQTTPlainTextActionName";

    public static final String NoShutdownMQTTPlainTextActionName = "NoShutdownMQTTPlainTextActionName";

    public static final String ShutdownMqttSslActionName = "ShutdownMqttSslActionName";

    public static final String NoShutdownMqttSslActionName = "NoShutdownMqttSslActionName";

    public static final String ShutdownMqttWebSocketActionName = "ShutdownMqttWebSocketActionName";

    public static final String NoShutdownMqttWebSocketActionName = "NoShutdownMqttWebSocketActionName";

    public static final String ShutdownMqttWebSocketSecureActionName = "ShutdownMqttWebSocketSecureActionName";

    public static final String NoShutdownMqttWebSocketSecureActionName = "NoShutdownMqttWebSocketSecureActionName";

}
