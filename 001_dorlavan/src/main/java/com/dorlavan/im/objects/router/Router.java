package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The router object represents the router.
 */
public interface Router extends ManagedObjectClass
{
	/**
	 * Set clock action name.
	 */
    public static final String SetClockActionName = "setClock";
	/**
	 * Retrieve time zones.
	 */
    public static final String RetrieveSupportedTimeZones = "retrieveSupportedTimeZones";
	/**
	 * Shutdown redundancy.
	 */
    public static final String ShutdownRedundancyActionName = "shutdownRedundancy";
	/**
	 * No shutdown redundancy.
	 */
    public static final String NoShutdownRedundancyActionName = "noShutdownRedundancy";
	/**
	 * Release activity.
	 */
    public static final String ReleaseActivityActionName = "releaseActivity";
	/**
	 * No release activity.
	 */
    public static final String NoReleaseActivityActionName = "noReleaseActivity";
	/**
	 * Revert activity.
	 */
    public static final String RevertActivityActionName = "revertActivity";
	/**
	 * Clear dataplane stats.
	 */
    public static final String ClearDataplaneStatsActionName = "clearDataplaneStats";
	/**
	 * Clear CSPF neighbor stats.
	 */
    public static final String ClearCSPFNeighborStatsActionName = "clearCSPFNeighborStats";
	/**
	 * Clear CSPF stats.
	 */
    public static final String ClearCSPFStatsActionName = "clearCSPFStats";
	/**
	 * Clear Radius server stats.
	 */
    public static final String ClearRadiusServerStatsActionName = "ClearRadiusServerStats";
	/**
	 * Delete all name servers.
	 */
    public static final String DeleteAllNameServersActionName = "DeleteAllNameServersActionName";
	/**
	 * Router action name backup.
	 */
    public static final String BackupActionName = "backup";
	/**
	 * Router action name reload.
	 */
    public static final String ReloadActionName = "reload";
	/**
	 * Retrieves cache clusters.
	 */
    public static final String RetrieveCacheClusters = "RetrieveCacheClusters";
	/**
	 * Retrieves cache instances.
	 */
    public static final String RetrieveCacheInstances = "RetrieveCacheInstances";
	/**
	 * Retrieves cache instance remotes.
	 */
    public static final String RetrieveCacheInstanceRemoteInfos = "RetrieveCacheInstanceRemoteInfos";
	/**
	 * Retrieves clients.
	 */
    public static final String RetrieveClients = "RetrieveClients";
	/**
	 * Retrieves sorted client stats.
	 */
    public static final String RetrieveClientSortedStats = "RetrieveClientSortedStats";
	/**
	 * Retrieves JMS connection factories.
	 */
    public static final String RetrieveJMSConnectionFactories = "RetrieveJMSConnectionFactories";
	/**
	 * Retrieves JMS topics.
	 */
    public static final String RetrieveJMSTopics = "RetrieveJMSTopics";
	/**
	 * Retrieves JMS queues.
	 */
    public static final String RetrieveJMSQueues = "RetrieveJMSQueues";
	/**
	 * Retrieves radius servers.
	 */
    public static final String RetrieveRadiusServers = "RetrieveRadiusServers";
	/**
	 * Retrieves LDAP servers.
	 */
    public static final String RetrieveLdapServers = "RetrieveLdapServers";
	/**
	 * Retrieves memory slot info.
	 */
    public static final String RetrieveMemorySlotInfos = "RetrieveMemorySlotInfos";
	/**
	 * Retrieves circuit pack summary information.
	 */
    public static final String RetrieveCircuitPackSummaryInfos = "RetrieveCircuitPackSummaryInfos";
	/**
	 * Retrieves remote VPNs.
	 */
    public static final String RetrieveRemoteVPNs = "RetrieveRemoteVPNs";
	/**
	 * Retrieves message VPN summary stats.
	 */
    public static final String RetrieveMessageVPNSummaryStats = "RetrieveMessageVPNSummaryStats";
	/**
	 * Retrieves message VPN bridge summary stats.
	 */
    public static final String RetrieveMessageVPNBridgeSummaryStats = "RetrieveMessageVPNBridgeSummaryStats";
	/**
	 * Shutdown routing.
	 */
    public static final String ShutdownRoutingActionName = "shutdownRouting";
	/**
	 * No shutdown routing.
	 */
    public static final String NoShutdownRoutingActionName = "noShutdownRouting";
	/**
	 * Clear no-subscription-match logs.
	 */
    public static final String ClearNoSubscriptionMatchLogsActionName = "clearNoSubscriptionMatchLogsActionName";
	/**
	 * Gather diagnostics.
	 */
    public static final String GatherDiagnosticsActionName = "gatherDiagnostics";
	/**
	 * Add Kerberos authentication key.
	 */
    public static final String AddKerberosKeyActionName = "addKerberosKey";
	/**
	 * Delete Kerberos authentication keytab.
	 */
    public static final String DeleteKerberosKeytabActionName = "deleteKerberosKeytab";
    /**
     * Change current user password.
     */
    public static final String ChangeCurrentUserPasswordActionName = "changeCurrentUserPassword";
	/**
	 * Get protocol message count.
	 */
    public static final String GetProtocolMsgCountActionName = "GetProtocolMsgCount";
	/**
	 * Reset protocol message count.
	 */
    public static final String ResetProtocolMsgCountActionName = "ResetProtocolMsgCount";
	/**
	 * Retrieve current logs.
	 */
    public static final String GetCurrentLogs = "GetCurrentLogs";
	/**
	 * Get clock.
	 */
    public static final String GetClock = "GetClock";
	/**
	 * Get supported cipher suite.
	 */
    public static final String GetSupportedCipherSuite = "GetSupportedCipherSuite";
	/**
	 * Get default cipher suite.
	 */
    public static final String GetDefaultCipherSuite = "GetDefaultCipherSuite";
	/**
	 * Clear REST error response logs.
	 */
    public static final String ClearLogsRestErrorResponsesActionName = "clearLogsRestErrorResponses";
	/**
	 * Retrieve REST delivery point summary stats.
	 */
    public static final String RetrieveRestDeliveryPointSummaryStats = "RetrieveRestDeliveryPointSummaryStats";
	/**
	 * Retrieve REST consumer summary stats.
	 */
    public static final String RetrieveRestConsumerSummaryStats = "RetrieveRestConsumerSummaryStats";
	/**
	 * Retrieve REST queue binding summary stats.
	 */
    public static final String RetrieveRestQueueBindingSummaryStats = "RetrieveRestQueueBindingSummaryStats";
	/**
	 * Retrieve rest queue binding.
	 */
    public static final String RetrieveRestQueueBinding = "RetrieveRestQueueBinding";
	/**
	 * Retrieve rest consumer.
	 */
    public static final String RetrieveRestConsumer = "RetrieveRestConsumer";
	/**
	 * Get REST error response log.
	 */
    public static final String GetLogRestErrorResponse = "GetLogRestErrorResponse";
}
