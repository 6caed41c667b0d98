/*
 * Adapts the router managed object to SEMP RPC documents. A static block builds one shared
 * ManagedObjectMetadata that holds the child name bindings, the attributes and the named actions.
 * getObject sends a series of show requests and folds the replies into one AttributeList,
 * presetting NullAttributeValue placeholders so that excluded or missing parts still yield every
 * key. performRequest applies replacements and then set-to-default ids. performAction dispatches
 * by exact name to helpers that either send one command or run a show request, whose reply (often
 * through a streaming parser given this object) becomes ManagedObjectDetails named with createDN.
 * All traffic goes through the inherited m_protocolAdapter; updateConnection, backup and
 * gatherDiagnostics also reopen its channel.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.ACLClientConnectLogDNGenerator;
import com.dorlavan.im.dn.ACLTopicLogDNGenerator;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.AttributeMessageVPNDNGenerator;
import com.dorlavan.im.dn.ConfigSyncDbEntryDNGenerator;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.dn.MsgVpnBridgeDNGenerator;
import com.dorlavan.im.dn.NoSubscriptionMatchLogDNGenerator;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.request.ModifyOperator;
import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36m1.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;
import java.util.Set;
import sempSchemaTrD36m1.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD36m1.RedundancyInfoType;
import sempSchemaTrD36m1.RedundancyMismatchInfoType;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD36m1.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import sempSchemaTrD36m1.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedList;

/**
 * m_protocolAdapter is used throughout but not declared here, so it comes from the JSEMPObject
 * hierarchy. Every request follows the same pattern: build a fresh RpcDocument with
 * IM_SEMPProtocolTRAdapterd36m1.newDocument(), fill one element chain with the addNew and set
 * calls, and send it with sendGet, sendSet or sendAction.
 */
@SuppressWarnings("unused")
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";
    /**
     * Maps AttributeId names to the SEMP keywords that getClientSortedStats joins into its
     * stats-to-show and sort-by lists. The keys are the getAttributeName strings, not the ids
     * themselves. An id with no entry here is skipped silently when those lists are built, so a
     * new sortable statistic needs a row below. The map is filled once in the static block and
     * only read afterwards.
     */
    protected final static HashMap<String, String> ClientSortedStatsAttributeIdMap;

    /**
     * Shared metadata for every Router instance, assigned once in the static block and returned by
     * getMetadata. setToDefaultRouterAttrs also reads the default values of the five connection
     * attributes from it. Those defaults are therefore the ones captured when the class was
     * loaded.
     */
    public static ManagedObjectMetadata Meta;

    static {
        // Client Stats Xpath Map.
        ClientSortedStatsAttributeIdMap = new HashMap<String, String>();
        // Sixteen pairs follow. The map is a HashMap, so its own order carries no meaning. The
        // order of the keywords sent to the router follows the iteration order of the caller's Set
        // in getClientSortedStats.
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(), "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(), "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(), "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(), "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(), "round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(), "high-water-mark-work");
        ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(), "current-ingress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(), "current-egress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(), "average-ingress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(), "average-egress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(), "current-ingress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(), "current-egress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(), "average-ingress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(), "average-egress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");

        // Runs after the map is filled. InitializeMeta reads a new HTTPChannelProperties, so the
        // connection defaults recorded in Meta are fixed at class load. Later property changes do
        // not reach them.
        Meta = InitializeMeta();

    }

    /**
     * Builds the complete metadata once, in three parts: the child name-binding table, the
     * attribute entries with their integer arguments and optional defaults or schema types, and
     * the action entries with their parameter entries. Each nbMappings row holds five values in
     * the same order: binding name, child object interface, the child's id attribute, an Integer
     * or null, and a DN generator or null. The deprecation suppression covers the boxing
     * constructors new Integer and new Boolean used here.
     */
    @SuppressWarnings("deprecation")
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Child managed object mappings.
        Object[][] nbMappings = new Object[][]
        {
                { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[]{AttributeId.user, AttributeId.userType})},
                { "Session-Router", com.dorlavan.im.objects.router.Session.class, AttributeId.managementSessionId, null, new AttributeDNGenerator(AttributeId.managementSessionId) },
                { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null},
                { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null},
                { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null},
                { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name)},
                { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null},
                { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress)},
                { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
                { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
                { "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, AttributeId.dnsConfigId, null, null },
                { "Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber)},
                { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId)},
                { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId)},
                { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator(false, new AttributeId[]{AttributeId.serviceName})},
                { "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, AttributeId.serviceProfileId, null, null},
                { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class, AttributeId.clientUsernameProfileId, null, null},
                { "Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
                { "VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name)},
                { "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name)},
                { "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, new MessageVPNDNGenerator()},
                { "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null},
                { "Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null},
                { "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null},
                { "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null},
                { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator()},
                { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic})},
                { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name)},
                { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null},
                { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null},
                { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator()},
                { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic})},
                { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator()},
                { "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator()},
                { "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator()},
                { "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator()},
                { "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null, },
                { "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null },
                { "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },
                { "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null},
                { "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName)},
                { "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null},
                { "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null},
                { "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null},
                { "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName)},
                { "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex)},
                { "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.xid})},
                { "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null},
                { "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null},
                { "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                { "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId, new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name, AttributeId.mqttVirtualRouter})},
                { "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null},
        };

        // Attributes and actions are added to this one object in order. The nbMappings table is
        // registered against the router interface class, so each of its rows describes a child of
        // a router.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Add the child object mappings.
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);
        
        // Set the attributes.
        
        // The router ID attribute.
        meta.add(newAttributeMetadata(
                AttributeId.routerId,
                0));
        
        // Add the alarms field.
        meta.add(newAttributeMetadata(
                AttributeId.alarmsR1, 
                258));
        
        // The hostname.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewHostname().setName(" ");  // Space for a non-null value.
        // Only the schema type of the name element is wanted here. xgetName returns the XMLBeans
        // value object, and schemaType() returns its declared type, which is then handed to
        // newAttributeMetadata as a third argument. This throwaway document is never sent.
        SchemaType type = doc.getRpc().getHostname().xgetName().schemaType();
        meta.add(newAttributeMetadata(
                AttributeId.hostname, 
                38, 
                type));
        
        // When setting the hostname, we may choose to defer the change.
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.deferHostnameChange, 
                4, 
                new Boolean(false));
        // Ties the defer flag to a REPLACE of hostname. replaceRouterAttrs reads
        // deferHostnameChange only inside its hostname branch, so the flag sent on its own
        // produces no request.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);

        // Similarly for resetting the hostname.
        attrMeta = newAttributeMetadata(
                AttributeId.deferHostnameSetToDefaultChange,
                4,
                new Boolean(false));
        // No dependency is registered for this flag. setToDefaultRouterAttrs looks it up in the
        // replace list of the same request when hostname is among the set-to-default ids. It
        // therefore takes effect only when it arrives as a replaced attribute next to a hostname
        // reset.
        meta.add(attrMeta);

        // If the change is deferred, the new value is defined by the "deferredHostname"
        // attribute.
        meta.add(newAttributeMetadata(
                AttributeId.deferredHostname,
                2));

        // The router name.
        doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // A fresh document replaces the hostname one. The same single-space value gives the
        // router-name element the content it needs to yield its schema type.
        doc.addNewRpc().addNewRouterName().setName(" ");  // Space for a non-null value.
        type = doc.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(
                AttributeId.routerName, 
                38,
         type));

        // The mirror hostname.
        meta.add(newAttributeMetadata(
                AttributeId.mirrorHostname, 
                2));
        
        // If the change is deferred, the new value is defined by the "deferredRouterName"
        // attribute.
        attrMeta = newAttributeMetadata(
                AttributeId.deferRouterNameChange, 
                4, 
                new Boolean(false));
        // Same pattern as the hostname defer flag. replaceRouterAttrs checks deferRouterNameChange
        // only when routerName itself is being replaced, and adds a defer element when the value
        // is TRUE.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        
        // Similarly for resetting the router name.
        attrMeta = newAttributeMetadata(
                AttributeId.deferRouterNameSetToDefaultChange,
                4,
                new Boolean(false));
        // Read by setToDefaultRouterAttrs from the replace list when routerName is reset to
        // default; without a routerName reset it has no effect.
        meta.add(attrMeta);

        // Reported by getObject from the router-name reply alongside the current name; nothing in
        // this class writes it.
        meta.add(newAttributeMetadata(
                AttributeId.deferredRouterName,
                2));

        // The deferred mirror hostname.
        meta.add(newAttributeMetadata(
                AttributeId.deferredMirrorHostname,
                2));

        // The timezone offset.
        attrMeta = newAttributeMetadata(
                AttributeId.timezoneOffset,
                2);
        // Filled by getObject as the offset string from the clock reply. replaceRouterAttrs has no
        // branch for it.
        meta.add(attrMeta);
        
        // The timezone label.
        attrMeta = newAttributeMetadata(
                AttributeId.timezoneLabel,
                6);
        // Both reported and writable. getObject reads the label from the clock reply, and
        // replaceRouterAttrs sends a clock timezone request with a new label. setClock also
        // accepts the label as an optional parameter, where it only chooses the calendar used to
        // split the date.
        meta.add(attrMeta);

        // The clock (date).
        attrMeta = newAttributeMetadata(
                AttributeId.date,
                2);
        // getObject fills the date as a java.util.Date from the clock reply. replaceRouterAttrs
        // has no branch for it; the setClock action is the path that changes the router clock.
        meta.add(attrMeta);

        // Up time.
        meta.add(newAttributeMetadata(
                AttributeId.uptime, 
                2));

        // The version.
        meta.add(newAttributeMetadata(
                AttributeId.version, 
                2));

        // Replace duplicate connection.
        meta.add(newAttributeMetadata(
                AttributeId.replaceDupClientConnection,
                262,
                Boolean.TRUE));
        
        // The platform.
        meta.add(newAttributeMetadata(
                AttributeId.platform,
                258));
        // These hardware attributes start as NullAttributeValue in getObject. Each is replaced
        // from the single show hardware reply only when the request filter does not exclude it.
        meta.add(newAttributeMetadata(
                AttributeId.powerRedundancyStatus,
                258));
        meta.add(newAttributeMetadata(
                AttributeId.operationPowerSupplies,
                258));
        // system type                
        meta.add(newAttributeMetadata(
                AttributeId.systemType,
                258));
        // supported blade configuration
        meta.add(newAttributeMetadata(
                AttributeId.supportedBladeConfiguration,
                2));

        // The routing interface.
        meta.add(newAttributeMetadata(
                AttributeId.routingInterface,
                326));
        // Filled together with routingInterface and totNumConflictDestinations from one show
        // routing request. Excluding routingInterface blanks all three.
        meta.add(newAttributeMetadata(
                AttributeId.routingInterfaceEnabled,
                2));

        // total number of conflict destinations
        meta.add(newAttributeMetadata(
                AttributeId.totNumConflictDestinations,
                2));
        
        // Redundancy configuration status.
        meta.add(newAttributeMetadata(
                AttributeId.configStatus,
                258));                
        
        // Redundancy status.
        meta.add(newAttributeMetadata(
                AttributeId.redundancyStatus,
                2));
        
        // Redundancy auto revert
        meta.add(newAttributeMetadata(
                AttributeId.autoRevert,
                6,
                Boolean.FALSE));

        // Redundancy mode
        meta.add(newAttributeMetadata(
                AttributeId.redundancyMode,
                2));

        // Mate router name.
        meta.add(newAttributeMetadata(
                AttributeId.mateRouterName,
                2));

        // Operational status of ADB link.
        meta.add(newAttributeMetadata(
                AttributeId.opStatusAdbLinkUp,
                2));

        // Operational status of ADB hello-up
        meta.add(newAttributeMetadata(
                AttributeId.opStatusAdbHelloUp,
                2));

        // Routing IP interface name.
        meta.add(newAttributeMetadata(
                AttributeId.routingIpInterfaceName,
                2));

        // VRRP VRID; the schema type gives the value's type.
        doc.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);        
        // doc still holds the router-name document built above. A redundancy element is added to
        // it only to reach the vrid element's schema type. The value 100 just gives the element
        // content; like the other probe documents, this one is never sent.
        type = doc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        attrMeta = newAttributeMetadata(
                AttributeId.vrrpVrid,
                70,
                type);
        // vrrpVrid is writable. replaceRouterAttrs sets it for the primary virtual router, or
        // removes it when the new value is NullAttributeValue. getObject reports it only when the
        // router returns a vrid above zero.
        meta.add(attrMeta);

        // Redundancy activity status.
        meta.add(newAttributeMetadata(
                AttributeId.activityStatus, 
                2));

        // VRRP status.
        meta.add(newAttributeMetadata(
                AttributeId.vrrpStatus, 
                2));

        // Routing interface status.
        meta.add(newAttributeMetadata(
                AttributeId.routingInterfaceStatus, 
                2));

        // Our router blade priorities.
        meta.add(newAttributeMetadata(
                AttributeId.vrrpPriority,
                2));

        // The four mate-priority values and the activity-status and message-spool entries that
        // follow all come from the detail section of the primary virtual router in the show
        // redundancy reply. getObject leaves them as NullAttributeValue when that section is
        // absent.
        meta.add(newAttributeMetadata(
                AttributeId.matePrioritySummary,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.matePriorityCspf,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.matePriorityAdbHello,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.matePriorityVrrp,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStatusSummary,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStatusRedundancy,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStRedundancyStConfig,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStRedundancyStMsgSpool,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStatusSmrp,
                2));


        meta.add(newAttributeMetadata(
                AttributeId.activityStSmrpDbBuildStatus,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStSmrpDbBuildPercentage,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStSmrpDbSyncStatus,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStIntPriority,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStIntActivity,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.activityStIntRedundancy,
                2));

        // Most message-spool readiness entries below come from the optional status-if-enabled
        // block. msgSpoolStatusSummary, msgSpoolStatusConfig and msgSpoolStatusIntRedundancy are
        // read outside that block, whenever the detail section exists.
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusSummary,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusConfig,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusCvridConfigReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusDiskContent,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStDiskKeyPrimary,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStDiskKeyBackup,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusDiskReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusFlashReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusPowerReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusAdmCardReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusAdmContentReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStLocalContentsKey,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStMateContentsKey,
                2));

        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStRouterSchemaMatch,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusAdmDatapathReady,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusIntRedundancy,
                2));

        // The mismatch entries are taken only from the local side of the mismatch info. Each
        // address is filled only when the reply marks it as set; diskWwn is read whenever mismatch
        // info exists.
        meta.add(newAttributeMetadata(
                AttributeId.mismatchPrimaryCsmpVridIpAddr,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchBackupCsmpVridIpAddr,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchAdEnabledCsmpVridIpAddr,
                2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchDiskWwn,
                2));

        // Management connection settings.
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort,
                                      2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword,
                                      6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername,
                                      6));
        
        // Session connection settings, defaulted from HTTPChannelProperties.
        HTTPChannelProperties props = new HTTPChannelProperties();

        // Each default comes from the HTTPChannelProperties read at class load. When one of these
        // five attributes is reset to default, setToDefaultRouterAttrs takes the value recorded
        // here and passes it to updateConnection.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout,
        							  38,
                                      props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout,
        							  38,
                                      props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries,
        							  38,
                                      props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval,
                                      38,
                                      props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                                      38,
                                      props.getIntegerProperty("keepAliveIntervalInMillis")));
        // The default here and for the two session entries below is the static
        // NullAttributeValue.onlyInstance, the same object getObject uses as its N/A placeholder.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties,
                                      70,
                                      NullAttributeValue.onlyInstance));

        // Create some convenience metadata for sessions.
        meta.add(newAttributeMetadata(AttributeId.localHost,
                70,
                NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface,
                70,
                NullAttributeValue.onlyInstance));

        // set the clock (by setting the date and time zone) as a single command.        
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        // date is registered with true and timezoneLabel with false. setClock reads date with no
        // absence check and treats a missing timezoneLabel as the JVM's default time zone.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        // Each ActionMetadata name registered here must equal, character for character, the string
        // performAction compares against, because dispatch uses String.equals.
        meta.add(actionMeta);
        

        // retrieve supported time zones        
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        // Takes no parameters. performAction routes it to getSupportedTimeZones, which returns the
        // router's list of zone names.
        meta.add(actionMeta);

        // shut down the redundancy 
        actionMeta = new ActionMetadata("shutdownRedundancy");
        // shutdownRedundancy and noShutdownRedundancy, like the releaseActivity pair below, each
        // send either a plain element under redundancy or the same element under no.
        meta.add(actionMeta);
        
        // no shutdown the redundancy 
        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);

        // release activity
        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);
        
        // no release activity
        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);

        // revert redundancy activity 
        meta.add(new ActionMetadata("revertActivity"));
        
        // CliActon for clearDataplaneStats
        meta.add(new ActionMetadata("clearDataplaneStats"));
        // CliActon for clearCSPFNeighborStats
        meta.add(new ActionMetadata("clearCSPFNeighborStats"));
         
        // to perform a router backup
        actionMeta = new ActionMetadata("backup");
        // backup declares only readTimeout. When it is present, backup reopens the channel with
        // the whole parameter list before sending and restores the earlier channel properties
        // afterwards.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        
        // to perform a reload config operation
        actionMeta = new ActionMetadata("reload");
        // reload takes an optional configFile. An absent configFile sends a bare reload,
        // NullAttributeValue asks for the default configuration, and any other value is sent as a
        // file name string.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);
        
        // GetProtocolMsgCount
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        
        // Reset Protocol Msg Count
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));
        
        // Get Cache Cluster
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        // These three parameters feed getCacheClusters. name becomes the cluster-name pattern, "*"
        // when missing; cacheName and msgVpnName narrow the request only when given.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        
        // Get Cache Instance
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        // Same parameters as for cache clusters, plus clusterName. getCacheInstances turns each
        // one that is present into an optional element of the show cache-instance request.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        
        // Get Cache Instance Remote Info
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        // Shares its parameters with RetrieveCacheInstances. getCacheInstanceRemoteInfos asks for
        // remote status instead of detail and lets a streaming parser build the results.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        
        // Get Client
        actionMeta = new ActionMetadata("RetrieveClients");
        // getClients matches type case-insensitively against backup, internal and primary. Any
        // other string adds no type element, so clients of every type are returned.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        
        // Get Client Sorted Stats
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        // Besides the client filters, statsToShow and statsToSortBy are Sets of AttributeIds
        // translated through ClientSortedStatsAttributeIdMap, and clearHighWaterMarks is a
        // Boolean. numElements is an Integer, and a value of zero returns an empty result at once.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actionMeta);

        // JMS resource remote admin support

        // RetrieveJMSConnectionFactories
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        // When nameMsgVpnPagingFilter is supplied, the three JMS retrieval methods take the name
        // and VPN patterns from the filter and ignore the separate name and msgVpnName parameters.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        
        // RetrieveJMSTopics
        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        // RetrieveJMSQueues
        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);


        // profileName narrows the show request, and every profile is queried when it is missing.
        // index selects one server number across the matched profiles.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        

        // Same parameters as the RADIUS lookup. getLdapServers applies the index filter after the
        // reply arrives.
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        

        // name is compared with each slot after the full memory reply arrives; the request itself
        // is not narrowed.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);


        // Takes no parameters. The whole show hardware reply is walked fabric by fabric.
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);


        // When vpnBridgePageFilter is present, getRemoteMessageVpns takes its patterns and cursor
        // and ignores bridgeName, redundancyType and localMsgVpnName.
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);


        // Uses the same filter handling as RetrieveRemoteVPNs, but requests bridge stats instead
        // of detail.
        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);


        // name is a message VPN name pattern. getMessageVpnStats sends "*" when it is missing or
        // empty.
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);


        // Shutdown routing
        actionMeta = new ActionMetadata("shutdownRouting");
        // The routing pair below sends either the routing shutdown element or its no form.
        meta.add(actionMeta);
        

        // no shutdown routing
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);


        // clear the no-subscription-match logs
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        // The registered name, suffix included, is the literal string performAction matches.
        // clearNoSubscriptionMatchLog passes the same string to sendAction.
        meta.add(actionMeta);


        // Gather Diagnostics
        actionMeta = new ActionMetadata("gatherDiagnostics");
        // daysOfHistory goes into the request. When readTimeout is given, gatherDiagnostics
        // reopens the channel with these parameters for this one call.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);


        // Change Current User Password
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // changeCurrentUserPassword reads both parameters unconditionally and casts them to
        // String.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);


        // Add Kerberos Key
        actionMeta = new ActionMetadata("addKerberosKey");
        // fileName is always read. index is read only when supplied; otherwise it is left out of
        // the request.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actionMeta);


        // Delete Kerberos Keytab
        actionMeta = new ActionMetadata("deleteKerberosKeytab");
        // The index must be present: deleteKerberosKeytab reads it without a null check and
        // unboxes it into the request.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actionMeta);


        // Get Supported Cipher Suite
        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        // Both cipher-suite actions take no parameters and return the list of names from the ssl
        // reply.
        meta.add(actionMeta);


        // Get Default Cipher Suite
        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);


        // clearLogsRestErrorResponses
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));


        // RetrieveRestConsumer
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        // A restConsumerPagingFilter overrides the three name parameters. Without it,
        // getRestConsumer turns any missing or empty name into "*".
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);


        // GetLogRestErrorResponse
        meta.add(new ActionMetadata("GetLogRestErrorResponse"));


        // RetrieveRestDeliveryPointSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        // The three REST summary-stats actions take only an optional VPN pattern, which defaults
        // to "*".
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);


        // RetrieveRestConsumerSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);


        // RetrieveRestQueueBindingSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);


        // RetrieveRestQueueBinding
        actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
        // Parallels RetrieveRestConsumer, with a queue-binding paging filter and a queue-binding
        // name in place of the consumer ones.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        // Get Platform
        meta.add(new ActionMetadata("GetPlatform"));
                
        // The static block stores the returned object in Meta, so it is built once per class load.
        return meta;
    }
    
    /**
     * The adapter is handed to the superclass. Methods here reach it only through the inherited
     * m_protocolAdapter.
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the same static object, so a change made to it is seen by all
     * routers.
     */
    public ManagedObjectMetadata getMetadata() 
    {
        return Meta;
    }
    
    /**
     * Replacements are applied before set-to-default ids. The replace list is passed along so that
     * the reset path can read its defer flags from it. replaceRouterAttrs always ends with
     * updateConnection, so every set request reopens the channel even when no connection attribute
     * changed.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }

    /**
     * Dispatches on the exact, case-sensitive action name through one if-else chain. Retrieval
     * branches return their result directly, command branches fall through to return null, and an
     * unknown name throws UnsupportedOperationException. A new action therefore needs both an
     * ActionMetadata entry and a branch here.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        if (action.getName().equals("setClock"))
            setClock(action.getParameterList());
        
        else if (action.getName().equals("shutdownRedundancy"))
            shutdownRedundancy(); 
        
        else if (action.getName().equals("noShutdownRedundancy"))
            noShutdownRedundancy();
        
        else if (action.getName().equals("releaseActivity"))
            releaseActivity(); 
        
        else if (action.getName().equals("noReleaseActivity"))
            noReleaseActivity();  
        
        else if (action.getName().equals("revertActivity"))
            revertActivity();
        
        else if (action.getName().equals("shutdownRouting"))
            shutdownRoutingInterface(); 
        
        else if (action.getName().equals("noShutdownRouting"))
            noShutdownRoutingInterface();  

        else if (action.getName().equals("clearDataplaneStats"))
            clearDataplaneStats();
            
        else if (action.getName().equals("clearCSPFNeighborStats"))
            clearCSPFNeighborStats();
            
        else if (action.getName().equals("backup"))
            backup(action.getParameterList());

        else if (action.getName().equals("reload"))
            reload(action.getParameterList());

        else if (action.getName().equals("GetProtocolMsgCount"))
            return new Integer(m_protocolAdapter.getMsgCount());

        else if (action.getName().equals("ResetProtocolMsgCount"))
            m_protocolAdapter.resetMsgCount(); 

        else if(action.getName().equals("clearNoSubscriptionMatchLogsActionName"))
            clearNoSubscriptionMatchLog();
        
        else if (action.getName().equals("gatherDiagnostics"))
            return gatherDiagnostics(action.getParameterList());
        
        else if (action.getName().equals("changeCurrentUserPassword")) 
            changeCurrentUserPassword(action.getParameterList());
        
        else if (action.getName().equals("addKerberosKey")) 
            addKerberosKey(action.getParameterList());
        
        else if (action.getName().equals("deleteKerberosKeytab")) 
            deleteKerberosKeytab(action.getParameterList());

        else if (action.getName().equals("RetrieveCacheClusters"))
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveCacheInstances"))
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());

	    else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos"))
	        return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveClients"))
            return getClients(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("RetrieveClientSortedStats"))
            return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSConnectionFactories"))
            return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSTopics"))
            return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSQueues"))
            return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveRadiusServers"))
            return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveLdapServers"))
            return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMemorySlotInfos"))
            return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveCircuitPackSummaryInfos"))
            return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveRemoteVPNs"))
            return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) 
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMessageVPNSummaryStats"))
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("retrieveSupportedTimeZones"))
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
        
        else if(action.getName().equals("GetSupportedCipherSuite"))
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        
        else if(action.getName().equals("GetDefaultCipherSuite"))
            return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("clearLogsRestErrorResponses"))
        {
            // The REST error-log clear is built inline rather than in a helper, and its action
            // name is passed to sendAction as for the other commands.
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearLogsRestErrorResponses");                    
        }
        else if (action.getName().equals("RetrieveRestConsumer"))
            return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("RetrieveRestQueueBinding"))
            return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList()); 
        
        else if (action.getName().equals("GetLogRestErrorResponse"))
            return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList());    
        
        else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats"))
            return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList());    
        
        else if (action.getName().equals("RetrieveRestConsumerSummaryStats"))
            return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList());           
        
        else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats"))
            return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
        
        else if (action.getName().equals("GetPlatform"))
		{
			// GetPlatform uses sendGet rather than sendAction and returns only the platform string
			// from the show hardware reply.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewShow().addNewHardware();
			SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
			RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();
			return respDoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
		}

        else
            throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
        
        // Reached only by command branches that fall through. The UnsupportedOperationException
        // branch leaves before this line.
        return null;
    }
    
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {}
  /**
   * Builds the router's attributes (version, uptime, clock, hostname, router name,
   * hardware, routing, redundancy and alarms) from SEMP show requests.
   */
  @Override
  public void getObject( IMGetRequest request,
        NameBinding nb,
        List<ManagedObjectDetails> retList ) throws IMException
  {
    // A full read sends up to nine show requests in this order: version, clock, hostname, router
    // name, authentication, hardware, routing, redundancy detail and alarm. The first four always
    // run. Each later request is skipped when the request filter excludes the attribute that gates
    // it, and that attribute group is then reported as NullAttributeValue.
    AttributeList attrList = new AttributeList();

    RpcDocument document;        
    SEMPProtocolResponse response;

    document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewVersion();
    response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
    // The version reply supplies both the current load string and the four uptime parts read
    // below.
    String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
            .getVersion().getCurrentLoad();
    attrList.add( AttributeId.version, currentLoad );

     int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
        .getVersion().getUptime().getDays();

     int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getHours();

     int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getMins();
              
     int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getVersion().getUptime().getSecs();
              
     // Uptime is folded into seconds. For 1 day, 2 hours, 3 minutes and 4 seconds: 4 + 3*60 +
     // 2*3600 + 1*86400 = 93784. The arithmetic is int, which stays in range below 24855 days.
     int uptimeSecs = secs +
     mins*60 +
     hours*60*60 +
     days*60*60*24;
              

    // Stored as an Integer count of seconds.
    attrList.add( AttributeId.uptime, new Integer(uptimeSecs));

     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewClock();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     // A separate clock request; the timezone label, offset and time all come from this one reply.
     String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTimezone();
     attrList.add( AttributeId.timezoneLabel, tzString);
              
     String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTimezoneOffset();
     attrList.add( AttributeId.timezoneOffset, tzOffset);
              
     Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow()
              .getClock().getTime();
     // Calendar.getTime() turns the reply's Calendar into the Date stored for the date attribute.
     attrList.add( AttributeId.date, time.getTime());
     
     RpcReplyDocument reply = null;
     
     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewHostname();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     
     reply = (RpcReplyDocument)response.getDocument();
     // The deferred hostname is taken from the same hostname reply. The reply variable is then
     // reused for the router-name request below.
     String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
     attrList.add( AttributeId.hostname, hostname);
     
     attrList.add( AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
     
     document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
     document.addNewRpc().addNewShow().addNewRouterName();
     response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
     
     reply = (RpcReplyDocument)response.getDocument();
     String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
     attrList.add( AttributeId.routerName, routerName);
     
     attrList.add( AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
     
     // The mirroring flags are primitive booleans in the reply and are boxed with Boolean.valueOf
     // before storing.
     boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
     attrList.add( AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
     
     attrList.add( AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()) );

     // An excluded attribute still gets an entry that holds NullAttributeValue, so the caller sees
     // every key. Only the authentication request is skipped.
     if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection))
     {
       attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewAuthentication();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
      
       // The duplicate-client flag comes from the authentications child of the authentication
       // reply.
       boolean replaceDupClientConn = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
       attrList.add( AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
     }

     // Initialise the hardware attributes to N/A. These will be overwritten if we can retrieve these information from agent.
     attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
     attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);

     // One hardware request serves four attributes and is sent when any of them is wanted.
     // supportedBladeConfiguration has no exclusion check of its own. It is filled only inside the
     // systemType branch and only when the reply sets it; otherwise it keeps the N/A placeholder.
     boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
     boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
     boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
     boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
     if(!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies){
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewHardware();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));
       RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
       if(!excludePlatform){
         attrList.add(AttributeId.platform, hardwareType.getPlatform());
       }
       if(!excludePowerRedundancy){
         // Power redundancy config and operational power supplies both come from the
         // power-redundancy child of the hardware reply.
         attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
       }
       if(!excludePowerSupplies){
         attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
       }
       if(!excludeSystemType){
         attrList.add(AttributeId.systemType, hardwareType.getSystemType());
         // Supported blade configuration is optional in the reply.
         if(hardwareType.isSetSupportedBladeConfiguration()){
           attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
         }
       }
     }
     
     // Excluding routingInterface also blanks routingInterfaceEnabled and
     // totNumConflictDestinations, because all three come from the same show routing request.
     if (isExcluded(request.getFilter(), AttributeId.routingInterface))
     {
       attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewRouting();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       
       String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
       // Only add a DN when a real interface name is reported.
       if(routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")){
         // A null, empty or "N/A" name (in any case) leaves the attribute as NullAttributeValue. A
         // real name becomes a child DN of this router keyed by interfaceId. A name containing
         // "lag", such as "lag1", maps to a LagTerminationPoint, and any other name maps to an
         // EthTerminationPoint.
         DistinguishedName routingIfDn = null;
         if(routingIfName.contains("lag")){
           routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
         }
         else {
           routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
         }
         attrList.add( AttributeId.routingInterface, routingIfDn);
       }
       else {
         attrList.add( AttributeId.routingInterface, NullAttributeValue.onlyInstance);
       }
       // The enabled flag is boxed from the reply's boolean.
       attrList.add(AttributeId.routingInterfaceEnabled, 
                    Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting()
                                .getRoutingEnabled()));
              
       // The conflict count is read through longValue() and stored as a Long.
       attrList.add(AttributeId.totNumConflictDestinations,
                     new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
     }

     // Initialise redundancy attributes to N/A. These will be overwritten if we can retrieve them from agent.
     attrList.add( AttributeId.configStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.autoRevert, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
     attrList.add( AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);

     // Only configStatus gates the redundancy request. Excluding any other redundancy attribute
     // still sends the request and still fills that attribute when the reply carries it.
     if(!isExcluded(request.getFilter(), AttributeId.configStatus)) {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       // Each top-level optional element is tested with isSet before it is read. A router that
       // omits a section leaves its attributes at the N/A placeholders above.
       RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
       if (info.isSetConfigStatus())
       {
         attrList.add( AttributeId.configStatus, info.getConfigStatus());
       }
       if (info.isSetRedundancyStatus())
       {
         attrList.add( AttributeId.redundancyStatus, info.getRedundancyStatus());
       }
       if (info.isSetAutoRevert())
       {
         // autoRevert is a boolean in the reply and is boxed before storing.
         attrList.add( AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
       }
       if (info.isSetRedundancyMode())
       {
         attrList.add( AttributeId.redundancyMode, info.getRedundancyMode());
       }
       if (info.isSetMateRouterName())
       {
         attrList.add( AttributeId.mateRouterName, info.getMateRouterName());
       }
       if (info.isSetOperStatus())
       {
         // Both ADB flags come from the same operStatus element and are filled together.
         attrList.add( AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
         attrList.add( AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
       }
       if (info.isSetVirtualRouters())
       {
         // Only the primary virtual router's block is read; nothing from any backup block reaches
         // the attribute list.
         RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
         attrList.add( AttributeId.routingIpInterfaceName, 
                       redundancyInfo.getConfig().getRoutingInterface());
              
         // Only a positive vrid is reported as configured.
         int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
         // A vrid of zero or less keeps the N/A placeholder. For example, 0 stays N/A, while 100
         // is stored as Integer 100.
         if (vrrpVrid > 0) {
           attrList.add( AttributeId.vrrpVrid, new Integer(vrrpVrid));
         }

         // activity is read with no isSet test whenever the virtual-routers block exists. The
         // vrrp, routing-interface and priority elements are optional.
         attrList.add( AttributeId.activityStatus, 
                       redundancyInfo.getStatus().getActivity());
         if (redundancyInfo.getStatus().isSetVrrp())
         {
           attrList.add( AttributeId.vrrpStatus, 
                         redundancyInfo.getStatus().getVrrp());
         }
         if (redundancyInfo.getStatus().isSetRoutingInterface())
         {
           attrList.add( AttributeId.routingInterfaceStatus, 
                         redundancyInfo.getStatus().getRoutingInterface());
         }
         if (redundancyInfo.getStatus().isSetVrrpPriority())
         {
           attrList.add( AttributeId.vrrpPriority, 
                         redundancyInfo.getStatus().getVrrpPriority());
         }
         
         // Inside the detail block, the mate priority, activity-status and SMRP elements are read
         // without isSet tests. Only the status-if-enabled block and its router-schema-match flag
         // are treated as optional.
         if (redundancyInfo.getStatus().isSetDetail())
         {
           attrList.add( AttributeId.matePrioritySummary, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
           attrList.add( AttributeId.matePriorityCspf, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
           attrList.add( AttributeId.matePriorityAdbHello, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
           attrList.add( AttributeId.matePriorityVrrp, 
                         redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

           attrList.add( AttributeId.activityStatusSummary, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
           attrList.add( AttributeId.activityStatusRedundancy, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
           attrList.add( AttributeId.activityStRedundancyStConfig, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
           attrList.add( AttributeId.activityStRedundancyStMsgSpool, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
           attrList.add( AttributeId.activityStatusSmrp, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
           attrList.add( AttributeId.activityStSmrpDbBuildStatus, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
           // The database build percentage is stored as a Long.
           attrList.add( AttributeId.activityStSmrpDbBuildPercentage, 
                         Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
           attrList.add( AttributeId.activityStSmrpDbSyncStatus, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());           
           attrList.add( AttributeId.activityStIntPriority, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
           attrList.add( AttributeId.activityStIntActivity, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
           attrList.add( AttributeId.activityStIntRedundancy, 
                         redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

           attrList.add( AttributeId.msgSpoolStatusSummary, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
           attrList.add( AttributeId.msgSpoolStatusConfig, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
           // When status-if-enabled is absent, the thirteen attributes set in this block keep
           // NullAttributeValue. msgSpoolStatusIntRedundancy below is still filled in that case.
           if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()){
              attrList.add( AttributeId.msgSpoolStatusCvridConfigReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
              attrList.add( AttributeId.msgSpoolStatusDiskContent, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
              attrList.add( AttributeId.msgSpoolStDiskKeyPrimary, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
              attrList.add( AttributeId.msgSpoolStDiskKeyBackup, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
              attrList.add( AttributeId.msgSpoolStatusDiskReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
              attrList.add( AttributeId.msgSpoolStatusFlashReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
              attrList.add( AttributeId.msgSpoolStatusPowerReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
              attrList.add( AttributeId.msgSpoolStatusAdmCardReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
              attrList.add( AttributeId.msgSpoolStatusAdmContentReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
              attrList.add( AttributeId.msgSpoolStLocalContentsKey, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
              attrList.add( AttributeId.msgSpoolStMateContentsKey, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
              // Router schema match is optional even inside status-if-enabled and keeps N/A when
              // unset.
              if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
              {
                attrList.add( AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
              }
              attrList.add( AttributeId.msgSpoolStatusAdmDatapathReady, 
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
           }
           attrList.add( AttributeId.msgSpoolStatusIntRedundancy, 
                         redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
         }
       }
       if (info.isSetMismatchInfo())
       {
         // Only the local side of the mismatch info is read.
         RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
         if (mismatchInfo.getPrimaryCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
           // csmpVridIPAddress receives the same address. No placeholder is added for it earlier,
           // so it appears only when the primary address is set.
           attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
         }
         if (mismatchInfo.getBackupCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
         }
         if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
         {
           attrList.add( AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
         }
         // diskWwn is read without an isSet test whenever mismatch info exists.
         attrList.add( AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
       }
     } 

     // Set the alarms.
     if (isExcluded(request.getFilter(), AttributeId.alarmsR1))
     {
       attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
     }
     else
     {
       document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
       document.addNewRpc().addNewShow().addNewAlarm();
       response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ));

       RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
       // A reply with no alarms element yields NullAttributeValue, not an empty set.
       if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
       {
         // Alarms are collected into a HashSet, so their order in the attribute does not follow
         // the reply order.
         HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
         for (int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); ++i)
         {
           String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
           String slotNum = null;
           // The slot number is optional. Its presence chooses the three-argument AlarmR1
           // constructor over the two-argument one.
           if( replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber() )
           {
             slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
           }
           String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
           if( slotNum == null )
           {
             alarms.add(new AlarmR1(source, message));
           }
           else
           {
             alarms.add(new AlarmR1(source, slotNum, message));
           }
         }
         attrList.add(AttributeId.alarmsR1, alarms);
       }
       else
       {
         attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
       }
     }

     // The adapter's own attribute list is appended after all the router values gathered above.
     attrList.addAll(m_protocolAdapter.getAttributes());
     
     // Exactly one entry is added, for the requested instance, under the name binding passed in.
     retList.add( new ManagedObjectDetails( nb, request.getManagedObjectInstance(), attrList ) );
  }
	 
	/**
	 * Each recognised attribute in attrs becomes its own SEMP set request, sent in this order:
	 * timezone label, hostname, router name, VRRP VRID, duplicate-client replacement, routing
	 * interface, auto revert. A failing send throws out of the method, so attributes later in that
	 * order are not sent while earlier ones are already applied. Attributes not named here only
	 * reach updateConnection at the end.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) 
		throws IMException
    {
		
		// Handle timezone.
		Attribute attr = attrs.get(AttributeId.timezoneLabel);
		if (attr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewClock().addNewTimezone().setZone((String)attr.getAttrValue());	        
	        // sendSet receives the attribute id and its value together with the request.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.timezoneLabel, attr.getAttrValue());
		}
 
		// Handle router hostname / name.
		Attribute hostNameattr = attrs.get(AttributeId.hostname);
		// The defer flag is looked up whether or not hostname is present, but it is used only
		// inside the hostname branch. A FALSE flag sends the plain request.
		Attribute hostNameDeferAttr = attrs.get(AttributeId.deferHostnameChange);
		if (hostNameattr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewHostname().setName((String)hostNameattr.getAttrValue());	  
	        if (hostNameDeferAttr != null) {
	        	if ((Boolean)hostNameDeferAttr.getAttrValue()) {
	    	        // The defer element is added to the hostname element already built, so one
	    	        // request carries both the name and the deferral.
	    	        rpc.getRpc().getHostname().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.hostname, hostNameattr.getAttrValue());
		}
		Attribute routerNameattr = attrs.get(AttributeId.routerName);
		Attribute routerNameDeferAttr = attrs.get(AttributeId.deferRouterNameChange);
		if (routerNameattr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewRouterName().setName((String)routerNameattr.getAttrValue());	        
	        if (routerNameDeferAttr != null) {
	        	if ((Boolean)routerNameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getRouterName().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routerName, routerNameattr.getAttrValue());
		}
		// Handle VRRP VRID 
		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if (vrrpVrid != null) {
			// NullAttributeValue removes the primary VRID with the no form and passes an empty
			// string as the value. Any other value must be an Integer; it is sent as the VRID for
			// the primary virtual router.
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
				RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        rpc.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid(); 
		        rpc.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.vrrpVrid, "");
			}
			else {
				RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        rpc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(((Integer)vrrpVrid.getAttrValue()).intValue());
		        rpc.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}
		// Handle replaceDupClient
		Attribute replaceDupClientAttr = attrs.get(AttributeId.replaceDupClientConnection);
		if (replaceDupClientAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        // The value is unboxed from a Boolean. TRUE sends the replace-duplicate element, and
	        // FALSE sends the same element under no.
	        boolean allowDClient = ((Boolean)replaceDupClientAttr.getAttrValue());
	        if (allowDClient) {
	        	rpc.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
	        }
	        else {
	        	rpc.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.replaceDupClientConnection, replaceDupClientAttr.getAttrValue());
		}		
		// Handle routing interface
		Attribute routingInterfaceAttr = attrs.get(AttributeId.routingInterface);
		if (routingInterfaceAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// NullAttributeValue clears the routing interface with the no form. Any other value
			// must be a DistinguishedName.
			if (routingInterfaceAttr.getAttrValue() instanceof NullAttributeValue) {
				rpc.addNewRpc().addNewRouting().addNewNo().addNewInterface();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingInterface, "");
			}
			else {
				DistinguishedName ifDn = (DistinguishedName)routingInterfaceAttr.getAttrValue();
				// The RDN value is cast to String and serves both to choose the class and as the
				// physical interface name in the request. A value containing "lag" is validated as
				// a LagTerminationPoint child of this router and anything else as an
				// EthTerminationPoint, matching how getObject builds the DN.
				String interfaceId = ((String)ifDn.getRDNValue());
				
				if (interfaceId.contains("lag")) {
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId); 
				} else {
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId); 
				}
				
				// The request carries just the interface id string, not the DN.
				rpc.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingInterface, interfaceId);
			}
		}	
		// Handle autoRevert
		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        // Unboxed from a Boolean. TRUE sends auto-revert, and FALSE sends its no form.
	        boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue());
	        if (autoRevert) {
	        	rpc.addNewRpc().addNewRedundancy().addNewAutoRevert();
	        }
	        else {
	        	rpc.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}		
		 
		// Called unconditionally with the whole list. Every replace request therefore ends by
		// reopening the channel and checking it with a get, even when attrs holds only router
		// attributes.
		updateConnection(attrs); // handles connectivity related attributes
	}

	/**
	 * Hostname and router name are reset with the no form, each optionally deferred by a flag read
	 * from replaceAttrs. The five connection attributes are gathered from the defaults recorded in
	 * Meta and applied with one updateConnection call. For example, ids {readTimeout,
	 * keepAliveInterval} give a two-entry list and a single reopen. Other ids in attrIds are
	 * ignored here.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) 
		throws IMException
    {
		if (attrIds.contains(AttributeId.hostname)) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			rpc.addNewRpc().addNewNo().addNewHostname(); 
			Attribute hostnameDeferAttr = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
			if (hostnameDeferAttr != null) {
				if ((Boolean)hostnameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getNo().getHostname().addNewDefer();
	        	}
	        }
	        // As with other removals, the value passed with the set is an empty string.
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.hostname, "");
		}
		
		if (attrIds.contains(AttributeId.routerName)) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			rpc.addNewRpc().addNewNo().addNewRouterName();
			Attribute routerNameDeferAttr = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
	        
	        if (routerNameDeferAttr != null) {
	        	if ((Boolean)routerNameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getNo().getRouterName().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routerName, "");
		}
		
		AttributeList attrList = new AttributeList();
		
		if (attrIds.contains(AttributeId.connectionTimeout)) {
			// getDefaultAttributeValue yields an Attribute that carries both id and value, so it
			// is added directly. Its value is the HTTPChannelProperties figure read when the class
			// was loaded.
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
		}
		if (attrIds.contains(AttributeId.readTimeout)) {
			attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
		}
		if (attrIds.contains(AttributeId.connectionRetries)) {
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
		}
		if (attrIds.contains(AttributeId.connectionRetryInterval)) {
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
		}
		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
		}
		
		// The channel is reopened only when at least one connection attribute was reset.
		if (attrList.size() > 0)
			updateConnection(attrList);
		
	}
	
	/**
	 * Splits the requested instant into the router's day, month, year and time fields and sends
	 * them in one clock set request.
	 */
	protected void setClock(AttributeList attrList) throws IMException{
		
		// The date is required: a missing date entry fails here, before anything is sent.
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		Calendar cal = null;
		
		// Without a label, the calendar uses the JVM's default time zone. With a label,
		// TimeZone.getTimeZone resolves it, and an id it does not recognise resolves to GMT.
		if (attrList.get(AttributeId.timezoneLabel) == null) {
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else {
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		cal.setTime(date);
		
		// The fields are joined without zero padding: 9 hours, 5 minutes and 3 seconds become
		// "9:5:3".
		String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so March (2) becomes 3 before MONTHNAMEPARAM.Enum.forInt
		// maps it.
		int month = cal.get(Calendar.MONTH) + 1; // Calendar is 0 based
		int year = cal.get(Calendar.YEAR);
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewClock().addNewSet().setDay(day);
        rpc.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        rpc.getRpc().getClock().getSet().setTime(time);
        rpc.getRpc().getClock().getSet().setYear(year);
        
        // The timezone label only shapes how the date is split. It is not placed in this request,
        // so the router's own zone setting is left unchanged.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.date, date);
	}
	
	/**
	 * Returns a fixed-size list backed by the reply's array, so callers cannot add to it or remove
	 * from it.
	 */
	protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }
	
	/**
	 * Same pattern as the time-zone list, reading the names under ssl supported-cipher-suites.
	 */
	protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "GetSupportedCipherSuite");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }
	
	/**
	 * Asks for the default cipher-suite list and returns its names as a fixed-size list.
	 */
	protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "GetDefaultCipherSuite");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

	
	/**
	 * Each command helper from here on builds one element chain and sends it with sendAction under
	 * the name performAction dispatched on. None of them reads the reply.
	 */
	protected void shutdownRedundancy() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownRedundancy");
	}
	
	protected void noShutdownRedundancy() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownRedundancy");
	}
	
	protected void releaseActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "releaseActivity");
	}
	
	protected void noReleaseActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noReleaseActivity");
	}
	
	/**
	 * Revert sits under admin redundancy, unlike the other redundancy commands, which sit directly
	 * under redundancy.
	 */
	protected void revertActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "revertActivity");
	}
	
	protected void shutdownRoutingInterface() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownRouting");
	}
	
	protected void noShutdownRoutingInterface() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownRouting");
	}
	
	/**
	 * Clears client statistics through the clear stats client element.
	 */
	protected void clearDataplaneStats() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearDataplaneStats");
	}
	
	/**
	 * Clears neighbor statistics through the clear stats neighbor element.
	 */
	protected void clearCSPFNeighborStats() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearCSPFNeighborStats");
	}
	
	protected void clearNoSubscriptionMatchLog() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearNoSubscriptionMatchLogsActionName");
	}
	
	/**
	 * Saves the channel properties first, so the finally block can restore them on every path. The
	 * send may succeed, fail with a TransportChannelException (rethrown as
	 * ProcessingFailureException) or throw anything else. The method returns the response comment
	 * text.
	 */
	protected String gatherDiagnostics(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		try {
			if (params != null) {
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null) {
					// daysOfHistory is optional and, when present, is cast to Integer for the
					// request.
					rpc.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					// The channel is reopened with the whole parameter list, daysOfHistory
					// included, but only when readTimeout is among them. The original settings
					// come back in the finally block.
					m_protocolAdapter.reOpen(params);
				}
			}
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "gatherDiagnostics");
	        return response.getComment();
		} catch (TransportChannelException e) {			
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally {
			/* reset the connectivity */
			m_protocolAdapter.updateHTTPChannelProperties(savedState);				
		}
		
	}
	/**
	 * Neither parameter is null-checked, so both must be present as Strings.
	 */
	protected void changeCurrentUserPassword(AttributeList params) throws IMException {
		String user = (String)params.get(AttributeId.user).getAttrValue();
		String password = (String)params.get(AttributeId.password).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewUsername().setName(user);
		// The new password is nested under the username element set just above.
		rpc.getRpc().getUsername().addNewChangePassword().setPassword(password);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "changeCurrentUserPassword");
	}
	
	/**
	 * index is optional. When it is absent, the add-key element carries only the keytab file name.
	 */
	protected void addKerberosKey(AttributeList params) throws IMException {
		String fileName = (String)params.get(AttributeId.fileName).getAttrValue();
		Integer index = null;
		if (params.get(AttributeId.index) != null) {
			index = (Integer)params.get(AttributeId.index).getAttrValue();
		}		
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if (index != null) {
			rpc.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "addKerberosKey");
	}
	
	protected void deleteKerberosKeytab(AttributeList params) throws IMException {
		// The index is unboxed into setIndex, so it must be present.
		Integer index = (Integer)params.get(AttributeId.index).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "deleteKerberosKeytab");
	}
	
	/**
	 * Follows the same save, optional reopen and restore sequence as gatherDiagnostics; only a
	 * readTimeout parameter triggers the reopen.
	 */
	protected void backup(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewBackup();
		
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					m_protocolAdapter.reOpen(params);
				}
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "backup");
		} catch (TransportChannelException e) {			
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally {
			/* reset the connectivity */
			m_protocolAdapter.updateHTTPChannelProperties(savedState);				
		}
	}
	
	/**
	 * params may be null. Both a null list and a missing configFile send a reload with no options.
	 */
	protected void reload(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewReload();
		
		if (params != null) {
			Attribute configFileParam = params.get(AttributeId.configFile);
			if (configFileParam != null){
				// An equals check against the NullAttributeValue instance picks the default-config
				// element. Any other value is cast to String and sent as the config file.
				if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					rpc.getRpc().getReload().addNewDefaultConfig();
				} else {
					rpc.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
				}
			}
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "reload");
	}
	
	/**
	 * Reopens the channel with attrList, then sends a show authentication current-user get to
	 * check that the new channel answers. A TransportChannelException from either step is rethrown
	 * as IMException with a prefixed message.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException {
		try {
			m_protocolAdapter.reOpen(attrList);
	
	        // Check the reopened connection by executing a get.
	        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpcDoc.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));
		}
		catch (TransportChannelException tce)
		{
			throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
		}
	}

    /**
     * Method to get Cache Clusters
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDN, AttributeList filters) throws IMException {
        List<ManagedObjectDetails> retInfo = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        // Each filter is optional, and a null filters list requests every cluster.
        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheClusters
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheCluster();
        // A missing cluster name becomes the wildcard "*". The detail element is always requested.
        if (clusterName == null)
            req_doc.getRpc().getShow().getCacheCluster().setName("*");
        else
            req_doc.getRpc().getShow().getCacheCluster().setName(clusterName); 
        req_doc.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheCluster().setVpnName(msgVpn);

        // send in a protocol request to fetch the cache clusters
        SEMPProtocolResponse resp_doc = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc), "RetrieveCacheClusters");
        RpcReplyDocument replyDoc = (RpcReplyDocument) resp_doc.getDocument();
        // An empty reply gives an empty list, and the count bounds the loop.
        int cacheClusterCount = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

        // convert the response into the apprioriate instances
        if (cacheClusterCount > 0) 
        {
            for (int i=0; i < cacheClusterCount; i++) 
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 cacheCluster = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                //create a new CacheCluster
                AttributeList cacheClusterAttrs = new AttributeList();
                // The attribute list built here serves both as the returned attributes and as the
                // input from which createDN makes the cluster's RDN.
                cacheClusterAttrs.add(AttributeId.name, cacheCluster.getName());
                cacheClusterAttrs.add(AttributeId.cacheName, cacheCluster.getDistributedCache());
                cacheClusterAttrs.add(AttributeId.msgVpnName, cacheCluster.getMessageVpn());
                cacheClusterAttrs.add(AttributeId.adminStatus, cacheCluster.getAdminStatus());
                cacheClusterAttrs.add(AttributeId.numInstancesUp, Long.valueOf(cacheCluster.getNumInstancesUp()));
                cacheClusterAttrs.add(AttributeId.numInstancesConfigured, Long.valueOf(cacheCluster.getNumInstancesConfigured()));
                cacheClusterAttrs.add(AttributeId.topicsConfigured, Long.valueOf(cacheCluster.getNumTopicsConfigured()));
                // The lost-message value is stored in its string form.
                cacheClusterAttrs.add(AttributeId.lostMessages,cacheCluster.getLostMessage().toString());

                // the MessageVpn this cluster is part of
                AttributeList messageVpnDNattrs = new AttributeList();
                messageVpnDNattrs.add(AttributeId.name, cacheCluster.getMessageVpn());
                // The DN chain is rebuilt from the reply for each cluster: a MessageVPN named by
                // the reply's VPN, then a DistributedCache that carries its own name plus that VPN
                // DN, then the Cluster under the cache.
                DistinguishedName DNmsgVpn = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class,messageVpnDNattrs);
                
                //the DistributedCache this cluster is part of
                AttributeList distributedCacheDNAttrs = new AttributeList();
                distributedCacheDNAttrs.add(AttributeId.name, cacheCluster.getDistributedCache());
                distributedCacheDNAttrs.add(AttributeId.msgVpn, DNmsgVpn);
                DistinguishedName DNdistributedCache = createDN(routerDN, com.dorlavan.im.objects.router.DistributedCache.class, distributedCacheDNAttrs);

                // the DN of this cluster, below its DistributedCache
                DistinguishedName thisDN = createDN(DNdistributedCache, com.dorlavan.im.objects.router.Cluster.class, cacheClusterAttrs);

                // add in the logical name of the object
                cacheClusterAttrs.add(thisDN.getRDN().getAVA(0));
                // The first AVA of the new RDN is added to the attributes before the name binding
                // is looked up from the static IMManager.onlyInstance.
                NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(thisDN);
                retInfo.add(new ManagedObjectDetails(nameBinding, thisDN, cacheClusterAttrs));
            }
        }

        return retInfo;
    }
    
    /**
     * Method to get Cache Instances
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDN, AttributeList filters) throws IMException {
        List<ManagedObjectDetails> retInfo = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                instanceName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clusterName);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheInstances
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheInstance();
        // The instance name defaults to "*". Cluster, cache and VPN names are optional narrowing
        // elements.
        if (instanceName == null)
            req_doc.getRpc().getShow().getCacheInstance().setName("*");
        else
            req_doc.getRpc().getShow().getCacheInstance().setName(instanceName);
        
        req_doc.getRpc().getShow().getCacheInstance().addNewDetail();
        if (clusterName != null)
            req_doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheInstance().setVpnName(msgVpn);

        // send in a protocol request to fetch the cache instances
        SEMPProtocolResponse resp_doc = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc), "RetrieveCacheInstances");
        RpcReplyDocument replyDoc = (RpcReplyDocument) resp_doc.getDocument();
        int cacheInstanceCount = replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

        // convert the response into the apprioriate instances
        if (cacheInstanceCount > 0) 
        {
            for (int i=0; i < cacheInstanceCount; i++) 
            {

                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 cacheInstance = 
                    replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                //create a new CacheInstance Object
                AttributeList cacheInstanceAttrs = new AttributeList();
                cacheInstanceAttrs.add(AttributeId.name, cacheInstance.getName());
                cacheInstanceAttrs.add(AttributeId.clusterName, cacheInstance.getCacheCluster());
                cacheInstanceAttrs.add(AttributeId.cacheName, cacheInstance.getDistributedCache());
                cacheInstanceAttrs.add(AttributeId.msgVpnName, cacheInstance.getMessageVpn());
                // Admin and operational status are stored in their string forms.
                cacheInstanceAttrs.add(AttributeId.adminStatus, cacheInstance.getAdminStatus().toString());
                cacheInstanceAttrs.add(AttributeId.operationalStatus, cacheInstance.getOperStatus().toString());
                // autoStart and stopOnLostMessage are reply enums. Only YES maps to TRUE; every
                // other value maps to FALSE.
                if (cacheInstance.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
                    cacheInstanceAttrs.add(AttributeId.autoStart,Boolean.TRUE);
                else
                    cacheInstanceAttrs.add(AttributeId.autoStart,Boolean.FALSE);
                if (cacheInstance.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
                    cacheInstanceAttrs.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
                else
                    cacheInstanceAttrs.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
                cacheInstanceAttrs.add(AttributeId.lostMessages,cacheInstance.getLostMessage().toString());

                // the MessageVpn this instance is part of
                AttributeList messageVpnDNattrs = new AttributeList();
                messageVpnDNattrs.add(AttributeId.name, cacheInstance.getMessageVpn());
                DistinguishedName DNmsgVpn = createDN(routerDN, com.dorlavan.im.objects.router.MessageVPN.class,messageVpnDNattrs);
                
                //the DistributedCache this instance is part of
                AttributeList distributedCacheDNAttrs = new AttributeList();
                distributedCacheDNAttrs.add(AttributeId.name, cacheInstance.getDistributedCache());
                distributedCacheDNAttrs.add(AttributeId.msgVpn, DNmsgVpn);
                DistinguishedName DNdistributedCache = createDN(routerDN, com.dorlavan.im.objects.router.DistributedCache.class, distributedCacheDNAttrs);

                //The Cluster this instance is part of
                AttributeList clusterDNAttrs = new AttributeList(); 
                clusterDNAttrs.add(AttributeId.name, cacheInstance.getCacheCluster());
                // The instance DN goes one level deeper than a cluster's: MessageVPN, then
                // DistributedCache, then Cluster, then the CacheInstance under that cluster.
                DistinguishedName DNCluster =  createDN(DNdistributedCache, com.dorlavan.im.objects.router.Cluster.class, clusterDNAttrs);
                
                // the DN of this instance, below its Cluster
                DistinguishedName thisDN = createDN(DNCluster, com.dorlavan.im.objects.router.CacheInstance.class, cacheInstanceAttrs);

                // add in the logical name of the object
                cacheInstanceAttrs.add(thisDN.getRDN().getAVA(0));
                NameBinding nameBinding = IMManager.onlyInstance.getNameBinding(thisDN);
                retInfo.add(new ManagedObjectDetails(nameBinding, thisDN, cacheInstanceAttrs));
            }
        }

        return retInfo;
    }

    /**
     * Method to get Cache Instance Remote Informations
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDN, AttributeList filters) throws IMException {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String msgVpn = null;

        if (filters != null)
        {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                instanceName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clusterName);
            if (filterAttr != null)
                clusterName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.cacheName);
            if (filterAttr != null)
                cacheName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }
        
        // send in a protocol request to get the list of CacheInstances
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        req_doc.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null)
            req_doc.getRpc().getShow().getCacheInstance().setName("*");
        else
            req_doc.getRpc().getShow().getCacheInstance().setName(instanceName);
        
        // Asks for remote status instead of detail. The other narrowing rules match
        // getCacheInstances.
        req_doc.getRpc().getShow().getCacheInstance().addNewRemote();
        req_doc.getRpc().getShow().getCacheInstance().addNewStatus();
        if (clusterName != null)
            req_doc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            req_doc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (msgVpn != null)
            req_doc.getRpc().getShow().getCacheInstance().setVpnName(msgVpn);

        CacheInstanceRemoteSEMPParser parser;
        try {
            // The parser receives the router DN and this object and builds the results while the
            // reply is parsed. A constructor failure is wrapped as IMException.
            parser = new CacheInstanceRemoteSEMPParser(routerDN, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req_doc, parser), "RetrieveCacheInstanceRemoteInfos");
        
        // The reply object is not inspected; the list comes entirely from the parser.
        return parser.getInstances();
    }

    /**
     * Method to get Clients, each with its message discards summary
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDN, AttributeList filters) throws IMException 
    {
        String clientName = null;
        String clientType = null;
        String userName = null;
        String msgVpn = null;
        // Entries are appended page by page, and within each page in retMap iteration order, not
        // in detail-reply order.
        List<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        
        //extract the name
        if (filters != null) {
            Attribute filterAttr = filters.get(AttributeId.name);
            if (filterAttr != null)
                clientName = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.type);
            if (filterAttr != null)
                clientType = (String) filterAttr.getAttrValue();
            
            filterAttr = filters.get(AttributeId.clientUsernameName);
            if (filterAttr != null)
                userName = (String) filterAttr.getAttrValue();

            filterAttr = filters.get(AttributeId.msgVpnName);
            if (filterAttr != null)
                msgVpn = (String) filterAttr.getAttrValue();
        }

        SEMPProtocolResponse resp_doc = null;
        // send in a protocol request to fetch the clients on this router
        RpcDocument req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Phase one sends a single detail request, narrowed the same way as the stats pages below,
        // to get every matching client. The parser returns them keyed by string in retMap.
        if (clientName == null) {
            req_doc.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            req_doc.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        if (clientType != null) {
            // backup, internal and primary (in any case) map to the backup, static and primary
            // elements. Any other type adds no element.
            if (clientType.equalsIgnoreCase("backup")) {
                req_doc.getRpc().getShow().getClient().addNewBackup();
            } else if (clientType.equalsIgnoreCase("internal")) {
                req_doc.getRpc().getShow().getClient().addNewStatic();
            } else if (clientType.equalsIgnoreCase("primary")) {
                req_doc.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if ( userName != null) {
            req_doc.getRpc().getShow().getClient().addNewClientUsername();
            req_doc.getRpc().getShow().getClient().setUsername(userName);
        }
        if (msgVpn != null) {
            req_doc.getRpc().getShow().getClient().setVpnName(msgVpn);
        }
        req_doc.getRpc().getShow().getClient().addNewDetail();

        // 1st get a list of all the clients on the router -- include them with no stats
        ClientsSEMPParser clientParser;
        try {
            clientParser = new ClientsSEMPParser(routerDN, this, null);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        resp_doc = m_protocolAdapter.sendGet(new SEMPProtocolRequest(req_doc, clientParser), false);
        HashMap<String, ManagedObjectDetails> retMap = clientParser.getClients();
        
        // Phase two pages through client stats 1000 at a time. vrIndex, nameIndex and vpnIdIndex
        // form the following-client cursor, which starts empty so the first page begins at the
        // start. The ClientPagingFilter is built from these same values together with the filters.
        int count = 1000;
        String  vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        ClientPagingFilter filter
                                = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, msgVpn, clientType, userName);
        HashSet<String> clientsFetched = new HashSet<String>();
        // counterMax is size/1000 + 2, and the loop runs while counter <= counterMax. So 2500
        // clients allow up to 5 pages (counter 0 to 4). The loop also stops as soon as the filter
        // reports a count of zero or less.
        int counterMax = (retMap.size() / count) + 2;
        
        for (int counter = 0; (count > 0) && (counter <= counterMax); counter++) {
            // 2nd fetch the stats for clients on the router a number at a time -- use total
            req_doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            if (clientName == null) {
                req_doc.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                req_doc.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            req_doc.getRpc().getShow().getClient().addNewStats();
            if (clientType != null) {
                if (clientType.equalsIgnoreCase("backup")) {
                    req_doc.getRpc().getShow().getClient().addNewBackup();
                } else if (clientType.equalsIgnoreCase("internal")) {
                    req_doc.getRpc().getShow().getClient().addNewStatic();
                } else if (clientType.equalsIgnoreCase("primary")) {
                    req_doc.getRpc().getShow().getClient().addNewPrimary();
                }
            }
            if ( userName != null) {
                req_doc.getRpc().getShow().getClient().addNewClientUsername();
                req_doc.getRpc().getShow().getClient().setUsername(userName);
            }
            if (msgVpn != null) {
                req_doc.getRpc().getShow().getClient().setVpnName(msgVpn);
            }
            // The cursor is sent only when all three parts are set: a non-empty virtual-router
            // index, a non-empty name and a VPN id of zero or more.
            if (!(vrIndex == null)  &&  (vrIndex.length() > 0) &&
                    !(nameIndex == null)  &&  (nameIndex.length() > 0) &&
                    vpnIdIndex >= 0) {
                req_doc.getRpc().getShow().getClient().addNewFollowingClient();
                req_doc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                req_doc.getRpc().getShow().getClient().setFcClientName(nameIndex);
                req_doc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // The loop condition keeps count positive here, so every page carries a count element.
            if (count > 0) {
                req_doc.getRpc().getShow().getClient().addNewCount();
                req_doc.getRpc().getShow().getClient().setNumElements(count);
            }
            
            ClientTotalMsgDiscardsSEMPParser parser;
            try {
                // A fresh parser is made for each page, but all pages share the one filter object,
                // through which each page's cursor reaches the next iteration.
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            resp_doc = m_protocolAdapter.sendGet(new SEMPProtocolRequest(req_doc, parser), false);
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            
            Iterator<?> iter = retMap.entrySet().iterator();
            while (iter.hasNext()) 
            {
                Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) iter.next();
                // Each client from phase one is matched by key to this page's discard summary. A
                // matched client gets clientMsgDscrdsSummary added and joins the result once;
                // clientsFetched stops a later page from adding it again. Clients that no page
                // matches are left out of the result.
                ClientMsgDiscardsSummary cmds = clientTotalDiscards.get(pairs.getKey());
                ManagedObjectDetails mgdObjDet = (ManagedObjectDetails) pairs.getValue();
                if ((cmds != null) && !(clientsFetched.contains(pairs.getKey())) ) 
                {
                    mgdObjDet.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, cmds);
                    clients.add(mgdObjDet);
                    clientsFetched.add((String) pairs.getKey());
                }
            }
            // These four values are read back from the filter object the parser was given. They
            // carry the cursor and the count into the next page.
            count = filter.getCount();
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }
        return clients;
    }

	/**
	 * Builds one show client sorted-stats request from the optional parameters and returns the map
	 * the parser assembles. An absent parameter leaves its element out. numElements starts at -1,
	 * which means no count element; a value of 0 returns the empty LinkedHashMap without
	 * contacting the router.
	 */
	protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats( DistinguishedName routerDn, AttributeList params ) throws IMException {

		// Return Value
		Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
		
		// Parameters with defaults
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;
		StringBuilder statsToShow = null;
		StringBuilder statsToSortBy = null;
		boolean clearHighWaterMarks = false;
		int numElements = -1;
		if( params != null ) {
			Attribute clientNameAttr = params.get( AttributeId.name );
			if( clientNameAttr != null ) {
				clientName = (String)clientNameAttr.getAttrValue();
			}
			Attribute typeAttr = params.get( AttributeId.type );
			if( typeAttr != null ) {
				type = (String)typeAttr.getAttrValue();
			}
			Attribute userNameAttr = params.get( AttributeId.clientUsernameName );
			if( userNameAttr != null ) {
				userName = (String)userNameAttr.getAttrValue();
			}
			Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
			if( vpnNameAttr != null ) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
			Attribute statsToShowAttr = params.get( AttributeId.statsToShow );
			if( statsToShowAttr != null ) {
				@SuppressWarnings("unchecked")
				Set<AttributeId> statsToShowAttrValue = (Set<AttributeId>)statsToShowAttr.getAttrValue();
				// Each AttributeId's name is translated through ClientSortedStatsAttributeIdMap
				// and joined with commas, skipping ids the map lacks. For example,
				// {totalClientMsgsSent, numSubscriptions} gives
				// "total-client-messages-sent,num-subscriptions", in the Set's iteration order. If
				// nothing maps, the builder stays empty and the length check below omits the
				// element.
				if( statsToShowAttrValue.size() > 0 ) {
					statsToShow = new StringBuilder();
					boolean addComma = false;
					for( Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext(); ) {
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if( ClientSortedStatsAttributeIdMap.containsKey( attrId ) ) {
							if( addComma ) {
								statsToShow.append( "," );
							}
							statsToShow.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
							addComma = true;							
						}
					}
				}
			}
			Attribute statsToSortByAttr = params.get( AttributeId.statsToSortBy );
			if( statsToSortByAttr != null ) {
				@SuppressWarnings("unchecked")
				Set<AttributeId> statsToSortByAttrValue = (Set<AttributeId>)statsToSortByAttr.getAttrValue();
				// Sort keys are translated the same way. The sort-by element is added only when at
				// least one key maps.
				if( statsToSortByAttrValue.size() > 0 ) {
					statsToSortBy = new StringBuilder();
					boolean addComma = false;
					for( Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext(); ) {
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if( ClientSortedStatsAttributeIdMap.containsKey( attrId ) ) {
							if( addComma ) {
								statsToSortBy.append( "," );
							}
							statsToSortBy.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
							addComma = true;							
						}
					}
				}
			}
			Attribute clearHighWaterMarksAttr = params.get( AttributeId.clearHighWaterMarks );
			if( clearHighWaterMarksAttr != null ) {
				// Unboxed from a Boolean; TRUE adds the clear-high-water-marks element.
				clearHighWaterMarks = ((Boolean)clearHighWaterMarksAttr.getAttrValue()).booleanValue();
			}
			Attribute numElementsAttr = params.get( AttributeId.numElements );
			if( numElementsAttr != null ) {
				// A positive value is sent as the count. A negative value leaves the count out,
				// like the -1 default.
				numElements = ((Integer)numElementsAttr.getAttrValue()).intValue();
			}
		}
		
		// If they've asked for zero elements, bail now
		if( numElements == 0 ) {
			return clientSortedStats;
		}
		
		// Document to get the information
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response = null;
		if( clientName == null ) {
			document.addNewRpc().addNewShow().addNewClient().setName( "*" );
		} else {
			document.addNewRpc().addNewShow().addNewClient().setName( clientName );
		}
		if( type != null ) {
			if( type.equalsIgnoreCase( "backup" ) ) {
				document.getRpc().getShow().getClient().addNewBackup();
			} else if( type.equalsIgnoreCase( "internal" ) ) {
				document.getRpc().getShow().getClient().addNewStatic();
			} else if( type.equalsIgnoreCase( "primary" ) ) {
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		if( userName != null ) {
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername( userName );
		}
		if( vpnName != null ) {
			document.getRpc().getShow().getClient().setVpnName( vpnName );
		}
		document.getRpc().getShow().getClient().addNewSortedStats();
		if( statsToShow != null && statsToShow.length() > 0 ) {
			document.getRpc().getShow().getClient().setStatsToShow( statsToShow.toString() );
		}
		if( statsToSortBy != null && statsToSortBy.length() > 0 ) {
			document.getRpc().getShow().getClient().addNewSortBy();
			document.getRpc().getShow().getClient().setStatsToSortBy( statsToSortBy.toString() );
		}
		if( clearHighWaterMarks ) {
			document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
		}
		if( numElements > 0 ) {
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements( numElements );
		}
		
		// Send the command
		ClientSortedStatsSEMPParser parser = null;
		try {
			parser = new ClientSortedStatsSEMPParser( routerDn, this );
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		// The response object is not read afterwards. The results come from the parser, which was
		// built with the router DN and this object.
		response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document, parser ), false );

		// Finish up and return
		return parser.getSortedStats();
	}

	/**
	 * Returns JMS connection factories as ManagedObjectDetails under their VPN's JNDI store. When
	 * a NameMsgVpnPagingFilter is supplied, the patterns, count and cursor come from the filter,
	 * and the next cursor is written back into it after the call.
	 */
	protected List<ManagedObjectDetails> getJMSConnectionFactories( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			// When the paging filter is present it takes precedence, and the name and msgVpnName
			// parameters are not read at all.
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			// A filter whose count was set to 0 by an earlier end-of-list returns here without a
			// request. A count of -1 means no filter was given.
			return cfs;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
		// A null or empty name becomes "*". The VPN pattern is sent only when it is non-empty.
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getConnectionFactory().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName( vpnName );
		}
		// The following cursor needs a non-empty name index and a VPN id of at least zero. With no
		// index, the first page starts from the beginning.
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
			document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
			document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements( count );
		}
		
		// Execute the action to get the JMS Connection Factories
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSConnectionFactories" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		// Each JNDI object becomes one entry. Its DN chain is a MessageVPN named by the object's
		// VPN, then the JNDIStore keyed by that VPN DN, then the connection factory under the
		// store, named from the attributes.
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				cfs.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}
		
		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// With a paging filter, a non-null response document is read as an RpcDocument, and
			// its index parameters become the next cursor. A null document clears the cursor and
			// sets a positive count to 0, so the next call with this filter returns early.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				if( pageFilter.getCount() > 0 ) {
					pageFilter.setCount( 0 );
				}
				
			}
		}
		
		
		// Return the JMS Connection Factories
		return cfs;
	}

	/**
	 * Same flow as getJMSConnectionFactories, for JMS topics, with a physical-name attribute added
	 * to each topic.
	 */
	protected List<ManagedObjectDetails> getJMSTopics( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			return topics;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getTopic().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getTopic().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getTopic().setVpnName( vpnName );
		}
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
			document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements( count );
		}

		// Execute the action to get the JMS Topics
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSTopics" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );
				// physical-name comes from the object's global properties. A missing value is
				// stored as NullAttributeValue.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
				if( physicalNameStr != null ) {
					attrs.add( AttributeId.physicalName, physicalNameStr );
				} else {
					attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
				}

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				topics.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}
		
		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// Unlike the connection-factory version, the end-of-list branch here sets count to 0
			// whatever its previous value.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				pageFilter.setCount( 0 );
				
			}
		}
		
		// Return the JMS Topics
		return topics;
		
	}

	/**
	 * Same flow as getJMSTopics, for JMS queues, including the physical-name attribute and the
	 * unconditional count reset at the end of the list.
	 */
	protected List<ManagedObjectDetails> getJMSQueues( DistinguishedName routerDn, AttributeList params ) throws IMException {
		// Return value
		ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>(); 
		
		// Determine what to do
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if( params != null ) {
			Attribute filterAttr = params.get( AttributeId.nameMsgVpnPagingFilter );
			if( filterAttr != null ) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
				jndiName = pageFilter.getNamePattern();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute jndiNameAttr = params.get( AttributeId.name );
				if( jndiNameAttr != null ) {
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get( AttributeId.msgVpnName );
				if( vpnNameAttr != null ) {
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		// If they've asked for zero elements, bail now
		if( count == 0 ) {
			return queues;
		}
		
		// Create the document to query information 
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
		if( jndiName == null || jndiName.length() == 0 ) {
			document.getRpc().getShow().getJndi().getQueue().setName( "*" );
		} else {
			document.getRpc().getShow().getJndi().getQueue().setName( jndiName );
		}
		if( vpnName != null && vpnName.length() > 0 ) {
			document.getRpc().getShow().getJndi().getQueue().setVpnName( vpnName );
		}
		if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam( nameIndex );
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam( vpnIdIndex );
		}
		if( count > 0 ) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements( count );
		}
		
		// Execute the action to get the JMS Queues
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch(Exception e) {
			throw new IMException( e.getMessage(), e );
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction( new SEMPProtocolRequest( document, parser ), "RetrieveJMSQueues" );
		
		// Now pull out the JNDIObjects received from SEMP and turn them in to MO triplets with ManagedObjectDetails
		JNDIObjectList objectList = parser.getObjectList();
		if( objectList != null && objectList.getJNDIObjects().size() > 0 ) {
			for( Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext(); ) {
				
				// Extract data from the objectList
				JNDIObject obj = it.next();

				// Fill the MO details
				AttributeList attrs = new AttributeList();
				attrs.add( AttributeId.name, obj.getJNDIName() );
				attrs.add( AttributeId.msgVpnName, obj.getVpnName() );
				String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
				if( physicalNameStr != null ) {
					attrs.add( AttributeId.physicalName, physicalNameStr );
				} else {
					attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
				}

				// Create the DN
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
				DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
				DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );  
				DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs );
				
				// Add the RDN
				attrs.add( dn.getRDN().getAVA( 0 ) );

				// Create the MO
				NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
				queues.add( new ManagedObjectDetails( nb, dn, attrs ) );
			}
		}

		// Check to see if we need to update the filter
		if( pageFilter != null ) {
			// The next cursor is read from the queue element of the response document.
			if( response.getDocument() != null ) {
				
				// Figure out and set the next set of parameters
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
				pageFilter.setNameIndex( nameIndex );
				pageFilter.setVpnIdIndex( vpnIdIndex );
				
			} else {
				
				// No elements returned, this is the end of the list
				pageFilter.setNameIndex( null );
				pageFilter.setVpnIdIndex( -1L );
				pageFilter.setCount( 0 );
				
			}
		}
		
		// Return the JMS Queues
		return queues;

	}

    /**
     * Lists RADIUS servers as children of their profiles. The profile name narrows the request,
     * while the index is applied after the reply arrives. An index of -1 keeps every server; for
     * example, index 2 keeps only the servers numbered 2 in each matched profile.
     */
    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        // Get optional paging filters (if any)
        int index = -1;
        String profileName = null;

        if (params != null) {
            Attribute maybeIndex = params.get(AttributeId.index);
            if (maybeIndex != null) {
                index = ((Integer) maybeIndex.getAttrValue()).intValue();
            }
            Attribute maybeName = params.get(AttributeId.profileName);
            if (maybeName != null) {
                profileName = (String) maybeName.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        } else {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().
        getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply()
                        .getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        if (index < 0 || 
                              index == profileType.getRadiusServerArray(i).getIndex()) {
                          AttributeList attrList = new AttributeList();
                          attrList.add(AttributeId.ipPort, 
                            profileType.getRadiusServerArray(i).getIpPort()); 
                          attrList.add(AttributeId.index,  
                            new Integer(profileType.getRadiusServerArray(i).getIndex())); 
                          attrList.add(AttributeId.profileName, 
                            profileType.getProfileName());

                          // Each server's DN sits under a RadiusProfile DN named by the profile,
                          // and its RDN comes from the attribute list just filled.
                          DistinguishedName profileDn = createDN(routerDn, 
                            com.dorlavan.im.objects.router.RadiusProfile.class,
                            AttributeId.name, profileType.getProfileName()); 
                          DistinguishedName dn = createDN(profileDn,
                            com.dorlavan.im.objects.router.RadiusServer.class, attrList);

                          // As in the other retrieval methods, the first AVA of the new RDN joins
                          // the attribute list.
                          attrList.add(dn.getRDN().getAVA(0));
                          NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                          radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
                        }
                    }
                }
            }
        }
        return radiusServers;
    }
    
    
    /**
     * Same shape as getRadiusServers, for LDAP profiles. Here the server list is itself optional,
     * and several server fields may be missing.
     */
    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        // Get optional paging filters (if any)
        int index = -1;
        String profileName = null;

        if (params != null) {
            Attribute maybeIndex = params.get(AttributeId.index);
            if (maybeIndex != null) {
                index = ((Integer) maybeIndex.getAttrValue()).intValue();
            }
            Attribute maybeName = params.get(AttributeId.profileName);
            if (maybeName != null) {
                profileName = (String) maybeName.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();
        
        if (profileName != null) {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        } else {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveLdapServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().
        getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                LdapProfileType profileType = replyDocument.getRpcReply()
                        .getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // A profile without an ldap-servers element contributes no entries.
                if (profileType.isSetLdapServers()) {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0) {
                        for (int i = 0; i < numServers; i++) {
                            if (index < 0 || index == 
                              profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, 
                                  profileType.getLdapServers().getLdapServerArray(i).getLdapUri()); 
                                attrList.add(AttributeId.index,  
                                  new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex())); 
                                // Connection counts and last-error times are optional and fall
                                // back to NullAttributeValue. The last-error strings are read as
                                // returned.
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
                                    attrList.add(AttributeId.adminNumConnections,  
                                        Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).
                                                getNumAdminConnections())); 
                                } else {
                                    attrList.add(AttributeId.adminNumConnections,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.adminLastErr,  
                                  profileType.getLdapServers().getLdapServerArray(i).getAdminLastError()); 
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
                                    attrList.add(AttributeId.adminLastErrTime,  
                                        profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime()); 
                                } else {
                                    attrList.add(AttributeId.adminLastErrTime,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
                                    attrList.add(AttributeId.bindNumConnections,  
                                        Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).
                                                getNumBindConnections())); 
                                } else {
                                    attrList.add(AttributeId.bindNumConnections,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.bindLastErr,  
                                  profileType.getLdapServers().getLdapServerArray(i).getBindLastError()); 
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
                                    attrList.add(AttributeId.bindLastErrTime,  
                                        profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime()); 
                                } else {
                                    attrList.add(AttributeId.bindLastErrTime,  
                                        NullAttributeValue.onlyInstance); 
                                }
                                attrList.add(AttributeId.profileName, 
                                  profileType.getProfileName()); 
                                    
                                DistinguishedName profileDn = createDN(routerDn, 
                                  com.dorlavan.im.objects.router.LdapProfile.class,
                                  AttributeId.name, profileType.getProfileName()); 
                                DistinguishedName dn = createDN(profileDn,
                                  com.dorlavan.im.objects.router.LdapServer.class, attrList);
                                
                                attrList.add(dn.getRDN().getAVA(0));
                                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                                ldapServers.add(new ManagedObjectDetails(nb, dn, attrList));
                            }
                        }
                    }
                }
            }
        }
        return ldapServers;
    }

    /**
     * Lists memory slot information as children of the router's MemoryConfig.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        // The MemoryConfig DN is built from an empty attribute list and is the parent of every
        // slot DN.
        DistinguishedName parentDn = createDN(routerDn, 
                com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
        
        // Get optional paging filters (if any)
        String name = null;

        if (params != null) {
            Attribute maybeName = params.get(AttributeId.name);
            if (maybeName != null) {
                name = (String) maybeName.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // An unset slot-infos element returns an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply()
                .getRpc().getShow().getMemory().getSlotInfos().
                        sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = 
                    replyDocument.getRpcReply().getRpc().getShow().getMemory().
                        getSlotInfos().getSlotInfoArray(i);
                // The name filter is applied here, after the full reply arrives; a null name keeps
                // every slot.
                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    // The load factor is boxed as a Long.
                    attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(
                            info.getNabBufferLoadFactor()));
                    DistinguishedName dn = createDN(parentDn, 
                        com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);

                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        return slotInfos;
    }
    
    
    /**
     * Walks the hardware reply fabric by fabric and slot by slot. It returns one CircuitPack entry
     * per slot under a chain of chassis, fabric and slot EquipmentHolders.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        AttributeList attrList;
        // The chassis DN is an EquipmentHolder built from an empty attribute list.
        DistinguishedName chassisDn = createDN(routerDn, 
                com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().
                getHardware().sizeOfFabricArray();
        for(int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++ ) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = 
                replyDocument.getRpcReply().getRpc().getShow().getHardware().
                getFabricArray(fabricIndex);
            
            // DN of the "equipment-holder" for the fabric
            attrList = new AttributeList();
            // The fabric's EquipmentHolder id is the fabric number the router reports.
            attrList.add(AttributeId.equipmentHolderId, new Integer( fabricInfo.getFabricNumber()) );
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
            
            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for(int slotIndex = 0; slotIndex < numOfSlot; slotIndex++ ) {
                // DN of the "equipment-holder" for the slot
                attrList = new AttributeList();
                // The slot's EquipmentHolder id is its position in the reply plus one, not the
                // reported slot number. The third slot in the array gets id 3 whatever its
                // slotNumber says. The reported number is kept separately as slotNum.
                attrList.add(AttributeId.equipmentHolderId, new Integer( slotIndex + 1) );
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
                    
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = 
                    fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber() );
                // Card type is preferred. When it is unset, the NIC info fills circuitPackType
                // instead.
                if( slotInfo.isSetCardType() ) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType() );
                }
                else {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo() );
                } 
                // A missing product number is stored as NullAttributeValue.
                if( slotInfo.isSetProduct() ) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct() );
                }
                else {
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance );
                }
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                    
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }
        
        return slotInfos;
    }
    
    /**
     * Lists remote message VPNs reached through VPN bridges. The filters, the following-bridge
     * cursor and the count come either from a VpnBridgePagingFilter or from the three plain
     * parameters. A streaming parser given the same filter builds the result.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, 
            AttributeList params)
    throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        
        // Get optional paging filters (if any)
        String bridgeName = null;
        String type = null; // Bridge type: Backup or Primary; null for both
        String vpnName = null;
        
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        if (params != null) {
            Attribute maybeFilter = params.get(AttributeId.vpnBridgePageFilter);
            if (maybeFilter != null) {
                pageFilter = (VpnBridgePagingFilter)maybeFilter.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();                
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
                
            } else {
                Attribute maybeName = params.get(AttributeId.bridgeName);
                if (maybeName != null) {
                    bridgeName = (String) maybeName.getAttrValue();
                }
                
                Attribute maybeType = params.get(AttributeId.redundancyType);
                if (maybeType != null) {
                    type = (String) maybeType.getAttrValue();
                }
                
                Attribute maybeVpnName = params.get(AttributeId.localMsgVpnName);
                if (maybeVpnName != null) {
                    vpnName = (String) maybeVpnName.getAttrValue();
                }
            }
        }
        
        // A count of 0 returns an empty list without sending a request.
        if (count == 0) {
            return remoteVpns;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // A missing or empty bridge name becomes "*".
        if(bridgeName != null && bridgeName.length() != 0){
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }else{
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        // Any type other than Backup (case ignored), Primary included, adds the primary element; a
        // null type adds neither.
        if (type != null) {
            if(type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if(vpnName != null && vpnName.length() > 0){
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        
        // The following-bridge cursor needs a non-empty name, a local service id of at least zero
        // and a non-empty type index. The type index picks backup only for Backup, and primary
        // otherwise.
        if(nameIndex != null && nameIndex.length() > 0 
                && localServiceId >= 0 && typeIndex !=null && typeIndex.length() > 0){
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if(typeIndex.equalsIgnoreCase("Backup")){
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }else{
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if(count > 0){
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // detail is always requested. getMessageVpnBridgeStats differs only in asking for stats
        // instead.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        try {
            // The parser receives the paging filter, which may be null, along with the router DN
            // and this object.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        } catch (Exception ex) {
            throw new IMException( ex.getMessage(),ex);
        }
        
        m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

        // The list comes from the parser; the response object is not kept.
        return parser.getRemoteVpns();
    }
    
    /**
     * Lists REST consumers across message VPNs and REST delivery points. Each name pattern
     * defaults to "*" when missing or empty. A RestConsumerPagingFilter can supply the patterns,
     * the count and a three-part following cursor.
     */
    protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn,
            AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;

        // Get optional paging filters (if any)
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        int count = -1;

        if (params != null) {
            Attribute maybeVpnFilter = params.get(AttributeId.restConsumerPagingFilter);
            if (maybeVpnFilter != null) {
                pageFilter = (RestConsumerPagingFilter)maybeVpnFilter.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                consumerNameIndex = pageFilter.getConsumerNameIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            } else {
                Attribute maybeVpnName = params.get(AttributeId.msgVpnName);
                if (maybeVpnName != null) {
                    vpnName = (String) maybeVpnName.getAttrValue();
                }

                Attribute maybeRestName = params.get(AttributeId.restDeliveryPointName);
                if (maybeRestName != null) {
                    restDeliveryPointName = (String) maybeRestName.getAttrValue();
                }

                Attribute maybeName = params.get(AttributeId.name);
                if (maybeName != null) {
                    restConsumerName = (String) maybeName.getAttrValue();
                }
            }
        }
        
        if (count == 0) {
            return restConsumers;
        }

        // The defaults are applied after the count check, so a paging filter at count 0 returns
        // before reaching them.
        if (vpnName == null || vpnName.length() == 0) {
            vpnName = "*";
        }

        if (restDeliveryPointName ==null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }

        if (restConsumerName == null || restConsumerName.length() == 0) {
            restConsumerName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        // The count element is added only for a positive count.
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        
        // The following cursor is sent only when the VPN, delivery point and consumer indexes are
        // all non-empty.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 
                && rdpNameIndex != null && rdpNameIndex.length() > 0
                && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }
        
        RestConsumerSEMPParser parser = null;
        try{
            // The parser, given the paging filter, builds the result from the reply.
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        } catch (Exception ex) {
            throw new IMException( ex.getMessage(), ex);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");
        return parser.getRestConsumer();
    }
	/**
	 * Lists REST delivery point queue bindings with the same defaulting and paging scheme as
	 * getRestConsumer. Here the cursor is made of the VPN, delivery point and queue-binding names.
	 */
	protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

		String vpnName = null;
		String restDeliveryPointName = null;
		String restQueueBindingName = null;
		RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String queueBindingIndex = null;
		int count = -1;

		if (params != null) {
			Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
			if (filterAttr != null) {
				pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
				vpnNameIndex = pageFilter.getVpnIndex();
				rdpNameIndex = pageFilter.getRdpNameIndex();
				queueBindingIndex = pageFilter.getQueueBindingIndex();
				count = pageFilter.getCount();
				vpnName = pageFilter.getVpnPattern();
				restDeliveryPointName = pageFilter.getRdpNamePattern();
				restQueueBindingName = pageFilter.getNamePattern();
			} else {
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if (vpnNameAttr != null) {
					vpnName = (String) vpnNameAttr.getAttrValue();
				}
				Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
				if (rdpNameAttr != null) {
					restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
				}
				Attribute nameAttr = params.get(AttributeId.name);
				if (nameAttr != null) {
					restQueueBindingName = (String) nameAttr.getAttrValue();
				}
			}
		}

		// test for shortcut cases
		if (count == 0) {
			return queueBindings;
		}

		// massage parameters
		if (vpnName == null || vpnName.length() == 0) {
			vpnName = "*";
		}

		if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
			restDeliveryPointName = "*";
		}

		if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
			restQueueBindingName = "*";
		}

		// create RPC call
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
		document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
		document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
		
		if (count > 0) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		// detail is always requested, after the optional count.
		document.getRpc().getShow().getMessageVpn().addNewDetail();

		// pick up following parameters
		if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
				&& queueBindingIndex != null && queueBindingIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
		}

		// parameters done, send request - reply handled by parser
		RestQueueBindingSEMPParser parser = null;
		try {
			parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

		return parser.getRestQueueBinding();
	}

	/**
	 * Reads the REST delivery point error log in wide form and returns one
	 * RestErrorResponseLogData per entry, in reply order.
	 */
	protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
		document.getRpc().getShow().getLog().getRest().addNewErrors();
		document.getRpc().getShow().getLog().getRest().addNewWide();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Without a rest element, the empty list is returned.
		if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
			for (int i = 0, num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest()
					.sizeOfEntryArray(); i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc()
						.getShow().getLog().getRest().getEntryArray(i);
				// The constructor argument is the entry's position in the reply, so the first
				// entry gets 0.
				RestErrorResponseLogData attrs = new RestErrorResponseLogData(i);
				attrs.setLogTimestamp(entry.getTimestamp());
				attrs.setMsgVpnName(entry.getVpnName());
				attrs.setRestDeliveryPointName(entry.getRdpName());
				attrs.setRestConsumerName(entry.getRestConsumerName());
				attrs.setLocalAddress(entry.getLocalAddress());
				attrs.setRemoteAddress(entry.getRemoteAddress());
				attrs.setErrorResponse(entry.getRestErrorResponses());
				retList.add(attrs);
			}
		}

		return retList;
	}

	/**
	 * Fetches REST delivery point totals for a VPN pattern, "*" when missing or empty. The request
	 * asks for one element with rdp "*", and the totals are read from the rest-delivery-points
	 * block of the reply.
	 */
	protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn,
			AttributeList params) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		String vpnName = null;
		if (params != null) {
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null) {
				vpnName = (String) vpnNameAttr.getAttrValue();
			}
		}

		if (vpnName == null || vpnName.length() < 1) {
			vpnName = "*";
		}
		
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName("*");
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(1L);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// A reply without a rest element, or without totals, returns null rather than zeroed
		// stats.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
			return null;
		} else {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply()
					.getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

			if (rdps.isSetTotals()) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
				RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

				// Each total is read through longValue() before it is stored.
				stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
				stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());

				stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
				stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());

				stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
				stats.setTotalRestConsumerOutgoingConnsConfigured(
						totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());

				stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
				stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());
				return stats;
			} else {
				return null;
			}
		}
	}

	/**
	 * Fetches REST consumer outgoing-connection totals for a VPN pattern, using the same
	 * one-element request shape as the delivery point totals.
	 */
	protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

		String vpnName = null;
		if (params != null) {
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if (vpnNameAttr != null) {
				vpnName = (String) vpnNameAttr.getAttrValue();
			}
		}

		if (vpnName == null || vpnName.length() < 1) {
			vpnName = "*";
		}
		
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
		document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(1L);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// null is returned when either the consumer-info element or the consumer info inside it is
		// missing.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
			return null;
		} else {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument
					.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

			if (consumerInfo != null) {
				RestConsumerSummaryStats stats = new RestConsumerSummaryStats();
				stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
				stats.setTotalRestConsumerOutgoingConnsConfigured(
						consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
				return stats;
			} else {
				return null;
			}
		}
	}

	/**
	 * Reuses getRestDeliveryPointSummaryStats, so it sends that same request, and copies only the
	 * two queue-binding totals. A null from that call gives null here.
	 */
	private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn,
			AttributeList params) throws IMException {
		RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn,
				params);
		if (restDeliveryPointSummaryStats != null) {
			RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
			stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
			stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
			return stats;
		} else {
			return null;
		}
	}

	/**
	 * Same filter, cursor and count handling as getRemoteMessageVpns, but the request asks for
	 * bridge stats, and MessageVPNBridgeStatsSEMPParser builds the entries.
	 */
	protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;

		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;

		if (params != null) {
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null) {
				pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null) {
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if (typeAttr != null) {
					type = (String) typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if (localVpnNameAttr != null) {
					vpnName = (String) localVpnNameAttr.getAttrValue();
				}
			}
		}

		if (count == 0) {
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		if (bridgeName == null || bridgeName.length() == 0) {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}

		if (type != null) {
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}

		if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
				&& typeIndex.length() > 0) {
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
			if (typeIndex.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewFollowingBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewFollowingPrimary();
			}
		}

		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}

		// stats is always requested, in place of the detail element used for remote VPNs.
		document.getRpc().getShow().getBridge().addNewStats();

		// parameters done, send request - reply handled by parser
		MessageVPNBridgeStatsSEMPParser parser = null;
		try {
			parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");

		return parser.getVpnBridgeStats();

	}

	/**
	 * Requests stats for the message VPNs that match the name, "*" when missing or empty. It
	 * returns the entries MessageVPNStatsSEMPParser builds from the router DN and this object.
	 */
	protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		String vpnName = null;

		if (params != null) {
			Attribute nameAttr = params.get(AttributeId.name);
			if (nameAttr != null) {
				vpnName = (String) nameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn();
		if (vpnName == null || vpnName.length() == 0) {
			document.getRpc().getShow().getMessageVpn().setVpnName("*");
		} else {
			document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		document.getRpc().getShow().getMessageVpn().addNewStats();

		// parameters done, send request - reply handled by parser
		MessageVPNStatsSEMPParser parser = null;
		try {
			parser = new MessageVPNStatsSEMPParser(routerDn, this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

		return parser.getVpnStats();

	}

	// Builds the DN of a subordinate object from the given attribute list.
	public DistinguishedName generateDN(DistinguishedName parent, java.lang.Class<?> subordinateObjClass,
			AttributeList attrList) throws MissingAttributeValueException {
		// Gives public access to createDN for a subordinate named by a whole attribute list. It
		// delegates unchanged, so it throws MissingAttributeValueException exactly as createDN
		// does.
		return createDN(parent, subordinateObjClass, attrList);
	}

	// Builds the DN of a subordinate object from a single attribute value.
	public DistinguishedName generateDN(DistinguishedName parent, java.lang.Class<?> subordinateObjClass,
			AttributeId attrId, java.lang.Object attrValue) throws MissingAttributeValueException {
		// Single-attribute form: the subordinate's RDN is built from one id and value through
		// createDN.
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
