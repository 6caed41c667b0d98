/*
 * Managed-object type for the router itself. It declares only string constants naming its actions,
 * retrieve operations and get operations. Casing varies across them: some values are lowercase
 * camel case and others repeat the constant name. Name-keyed HashMap lookups such as
 * getActionMetadata are exact and case-sensitive, so each string must match its registration
 * character for character.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface Router extends ManagedObjectClass {

	// Actions
	public static final String SetClockActionName = "setClock";
	/**
	 * No "ActionName" suffix, but the value is lowercase like the action values around it, not
	 * capitalised like the later retrieve group.
	 */
	public static final String RetrieveSupportedTimeZones = "retrieveSupportedTimeZones";
    public static final String ShutdownRedundancyActionName = "shutdownRedundancy";
    public static final String NoShutdownRedundancyActionName = "noShutdownRedundancy";
    public static final String ReleaseActivityActionName = "releaseActivity";
    public static final String NoReleaseActivityActionName = "noReleaseActivity";
    public static final String RevertActivityActionName = "revertActivity";
    public static final String ClearDataplaneStatsActionName = "clearDataplaneStats";
    public static final String ClearCSPFNeighborStatsActionName = "clearCSPFNeighborStats";
    public static final String ClearCSPFStatsActionName = "clearCSPFStats";
    /**
     * Capitalised value, unlike the neighbouring clear-stats actions.
     */
    public static final String ClearRadiusServerStatsActionName = "ClearRadiusServerStats";
    /**
     * The value repeats the constant name, suffix included.
     */
    public static final String DeleteAllNameServersActionName = "DeleteAllNameServersActionName";

    /**
     * Short lowercase values with no prefix.
     */
    public static final String BackupActionName = "backup";
    public static final String ReloadActionName = "reload";
    
    // Retrieve operations
    public static final String RetrieveCacheClusters = "RetrieveCacheClusters";
    /**
     * Retrieve values from here on equal their constant names and are grouped by the kind of
     * object they return.
     */
    public static final String RetrieveCacheInstances = "RetrieveCacheInstances";
    public static final String RetrieveCacheInstanceRemoteInfos = "RetrieveCacheInstanceRemoteInfos";

    public static final String RetrieveClients = "RetrieveClients";
    public static final String RetrieveClientSortedStats = "RetrieveClientSortedStats";
    
    public static final String RetrieveJMSConnectionFactories = "RetrieveJMSConnectionFactories";
    public static final String RetrieveJMSTopics = "RetrieveJMSTopics";
    public static final String RetrieveJMSQueues = "RetrieveJMSQueues";
    
    public static final String RetrieveRadiusServers = "RetrieveRadiusServers";
    public static final String RetrieveLdapServers = "RetrieveLdapServers";
    
    public static final String RetrieveMemorySlotInfos = "RetrieveMemorySlotInfos";
    public static final String RetrieveCircuitPackSummaryInfos = "RetrieveCircuitPackSummaryInfos";
    
    public static final String RetrieveRemoteVPNs = "RetrieveRemoteVPNs";
    
    public static final String RetrieveMessageVPNSummaryStats = "RetrieveMessageVPNSummaryStats";
    public static final String RetrieveMessageVPNBridgeSummaryStats = "RetrieveMessageVPNBridgeSummaryStats";
    
    /**
     * Shutdown and noShutdown pair for routing.
     */
    public static final String ShutdownRoutingActionName = "shutdownRouting";
    public static final String NoShutdownRoutingActionName = "noShutdownRouting";
    
    /**
     * The value ends in "ActionName", unlike the other lowercase values around it.
     */
    public static final String ClearNoSubscriptionMatchLogsActionName = "clearNoSubscriptionMatchLogsActionName";
    public static final String GatherDiagnosticsActionName = "gatherDiagnostics";
    public static final String AddKerberosKeyActionName = "addKerberosKey";
    public static final String DeleteKerberosKeytabActionName = "deleteKerberosKeytab";
    public static final String ChangeCurrentUserPasswordActionName = "changeCurrentUserPassword";
    
    /**
     * Capitalised values that equal their constant names, for counter, log, clock and cipher-suite
     * queries.
     */
    public static final String GetProtocolMsgCountActionName = "GetProtocolMsgCount";
    public static final String ResetProtocolMsgCountActionName = "ResetProtocolMsgCount";
    public static final String GetCurrentLogs = "GetCurrentLogs";
    public static final String GetClock = "GetClock";

    public static final String GetSupportedCipherSuite = "GetSupportedCipherSuite";
    public static final String GetDefaultCipherSuite = "GetDefaultCipherSuite";   
    
    /**
     * Lowercase camel-case value, in the same style as the earlier clear actions.
     */
    public static final String ClearLogsRestErrorResponsesActionName = "clearLogsRestErrorResponses";
    
    /**
     * Summary-stats retrieves for REST delivery points, consumers and queue bindings.
     */
    public static final String RetrieveRestDeliveryPointSummaryStats = "RetrieveRestDeliveryPointSummaryStats";
    public static final String RetrieveRestConsumerSummaryStats = "RetrieveRestConsumerSummaryStats";
    public static final String RetrieveRestQueueBindingSummaryStats = "RetrieveRestQueueBindingSummaryStats";
    
    /**
     * Non-summary retrieves whose values equal their constant names.
     */
    public static final String RetrieveRestQueueBinding = "RetrieveRestQueueBinding";
    public static final String RetrieveRestConsumer = "RetrieveRestConsumer";
    
    public static final String GetLogRestErrorResponse = "GetLogRestErrorResponse";
    
    /**
     * Value equals the constant name.
     */
    public static final String GetPlatform = "GetPlatform";
}
