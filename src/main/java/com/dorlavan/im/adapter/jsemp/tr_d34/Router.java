/*
 * Turns IM get, set and action requests on the router object into XMLBeans RPC documents for one
 * SEMP schema, and sends them through m_protocolAdapter. Class loading fills a stats-keyword map
 * and then builds the shared Meta, whose connection defaults setToDefaultRouterAttrs reuses.
 * getObject runs one show query per attribute group and merges the replies into one list.
 * performRequest sends replacements before resets, and either step can end by reopening the
 * channel. performAction dispatches by exact name to one helper per action, and the list helpers
 * build DNs under the router and accept optional paging filters.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.AttributeMessageVPNDNGenerator;
import com.dorlavan.im.dn.ConfigSyncDbEntryDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.dn.MsgVpnBridgeDNGenerator;
import com.dorlavan.im.dn.NoSubscriptionMatchLogDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.common.CurrentData;
import com.dorlavan.im.objects.router.ACLProfile;
import com.dorlavan.im.objects.router.BackupConfig;
import com.dorlavan.im.objects.router.CSPFConfig;
import com.dorlavan.im.objects.router.Client;
import com.dorlavan.im.objects.router.ClientProfile;
import com.dorlavan.im.objects.router.ClientUsername;
import com.dorlavan.im.objects.router.CompressionConfig;
import com.dorlavan.im.objects.router.ConfigSync;
import com.dorlavan.im.objects.router.ConfigSyncDbEntry;
import com.dorlavan.im.objects.router.CurrentUser;
import com.dorlavan.im.objects.router.DNSConfig;
import com.dorlavan.im.objects.router.Disk;
import com.dorlavan.im.objects.router.DistributedCache;
import com.dorlavan.im.objects.router.EnvironmentInfo;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.EventLogging;
import com.dorlavan.im.objects.router.File;
import com.dorlavan.im.objects.router.JNDIObjectSchema;
import com.dorlavan.im.objects.router.JNDIStore;
import com.dorlavan.im.objects.router.KerberosKeytab;
import com.dorlavan.im.objects.router.KerberosKeytabFile;
import com.dorlavan.im.objects.router.LagTerminationPoint;
import com.dorlavan.im.objects.router.LdapProfile;
import com.dorlavan.im.objects.router.LoggingConfig;
import com.dorlavan.im.objects.router.MateRouter;
import com.dorlavan.im.objects.router.MemoryConfig;
import com.dorlavan.im.objects.router.MessageSpool;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.MessageVPNBridge;
import com.dorlavan.im.objects.router.MessageVPNBridgeProfile;
import com.dorlavan.im.objects.router.MessageVPNReplication;
import com.dorlavan.im.objects.router.NTPServer;
import com.dorlavan.im.objects.router.NoSubscriptionMatchLog;
import com.dorlavan.im.objects.router.Queue;
import com.dorlavan.im.objects.router.RadiusProfile;
import com.dorlavan.im.objects.router.ReplicatedTopic;
import com.dorlavan.im.objects.router.ReplicationProfile;
import com.dorlavan.im.objects.router.SSLCertificateFile;
import com.dorlavan.im.objects.router.SSLConfig;
import com.dorlavan.im.objects.router.SequencedTopic;
import com.dorlavan.im.objects.router.ServiceConfig;
import com.dorlavan.im.objects.router.ServiceProfile;
import com.dorlavan.im.objects.router.ShellUser;
import com.dorlavan.im.objects.router.TopicEndpoint;
import com.dorlavan.im.objects.router.User;
import com.dorlavan.im.objects.router.UserClass;
import com.dorlavan.im.objects.router.VRF;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD34.LdapProfileType;
import sempSchemaTrD34.MONTHNAMEPARAM;
import sempSchemaTrD34.RadiusProfileType;
import sempSchemaTrD34.RedundancyInfoType;
import sempSchemaTrD34.RedundancyMismatchInfoType;
import sempSchemaTrD34.RpcDocument;
import sempSchemaTrD34.RpcReplyDocument;
import sempSchemaTrD34.VIRTUALROUTERINDEXPARAM;

/**
 * Router managed object for this SEMP schema. It holds the static name binding, attribute and
 * action metadata, reads router state with SEMP show requests, applies sets and runs router-level
 * actions.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected static final String VIRTUAL_ROUTER_PRIMARY   = "Primary";
    /**
     * Compared ignoring case in the bridge queries. A type or type index equal to "Backup" picks
     * the backup form. Any other value, including an empty string, picks the primary form.
     */
    protected static final String VIRTUAL_ROUTER_BACKUP    = "Backup";
    
    /**
     * Maps IM attribute names to the SEMP keywords used by the sorted client stats query.
     * getClientSortedStats cannot show or sort by an id that is not listed here.
     */
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = 
        new HashMap<String, String>();
    
    /**
     * Public, not final, and assigned once in the static block. getMetadata returns it and
     * setToDefaultRouterAttrs reads its connection defaults, so replacing it at run time would
     * change both.
     */
    public static ManagedObjectMetadata Meta;
    static {
        // Keys are attribute-name strings from getAttributeName, not AttributeId objects.
        // getClientSortedStats therefore converts each requested id to its name before the lookup.
        // Each value is the SEMP keyword written into the stats-to-show or sort-by list.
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
        // Meta is built last in the static block, after the keyword map is filled. It is built
        // once per class load and shared by all instances.
        Meta = InitializeMeta();
    }
    
    
    /**
     * Builds the metadata once: name bindings for the router's children, attribute metadata, and
     * the actions performAction accepts.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        
        // Each row gives the name binding name, the subordinate class, its id attribute, an
        // Integer or null, and the DN generator or null that names the child under the router.
        final Object[][] nbMappings = {
            { "CurrentData-Router",            CurrentData.class,             AttributeId.currentDataId,       null, null },
            { "User-Router",                   User.class,                    AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] {AttributeId.user, AttributeId.userType}) },
            { "MateRouter-Router",             MateRouter.class,              AttributeId.mateRouterId, new Integer(1), null },
            { "Chassis-Router",                EquipmentHolder.class,         AttributeId.equipmentHolderId, null, null }, 
            { "CompressionConfig-Router",      CompressionConfig.class,       AttributeId.compressConfigId, null, null },
            { "UserClass-Router",              UserClass.class,               AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
            { "File-Router",                   File.class,                    AttributeId.fileId, null, null },
            { "NTPServer-Router",              NTPServer.class,               AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
            { "RadiusProfile-Router",          RadiusProfile.class,           AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "LdapProfile-Router",            LdapProfile.class,             AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "DNSConfig-Router",              DNSConfig.class,               AttributeId.dnsConfigId, null, null }, 
            { "Disk-Router",                   Disk.class,                    AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) }, 
            { "EthTerminationPoint-Router",    EthTerminationPoint.class,     AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId) }, 
            { "LagTerminationPoint-Router",    LagTerminationPoint.class,     AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
            { "ServiceConfig-Router",          ServiceConfig.class,           AttributeId.serviceConfigId, null, new AttributeDNGenerator(AttributeId.serviceName) },
            { "ServiceProfile-Router",         ServiceProfile.class,          AttributeId.serviceProfileId, null, null }, 
            { "ClientUsername-Router",         ClientUsername.class,          AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name}) },
            { "Client-Router",                 Client.class,                  AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name}) }, 
            { "ClientProfile-Router",          ClientProfile.class,           AttributeId.clientProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name}) }, 
            { "MessageVPN-Router",             MessageVPN.class,              AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "VRF-Router",                    VRF.class,                     AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) }, 
            { "DistributedCache-Router",       DistributedCache.class,        AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
            { "ACLProfile-Router",             ACLProfile.class,              AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
            { "JNDIObjectSchema-Router",       JNDIObjectSchema.class,        AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name) },
            { "JNDIStore-Router",              JNDIStore.class,               AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },
            { "MessageSpool-Router",           MessageSpool.class,            AttributeId.messageSpoolId, null, null },
            { "Queue-Router",                  Queue.class,                   AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
            { "TopicEndpoint-Router",          TopicEndpoint.class,           AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
            { "CSPFConfig-Router",             CSPFConfig.class,              AttributeId.cspfConfigId, null, null },
            { "MemoryConfig-Router",           MemoryConfig.class,            AttributeId.memoryConfigId, null, null },
            { "MessageVPNBridgeProfile-Router",MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null },
            { "MessageVPNBridge-Router",       MessageVPNBridge.class,        AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
            { "SequencedTopic-Router",         SequencedTopic.class,          AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.topic})},
            { "ShellUser-Router",              ShellUser.class,               AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name) },
            { "EventLogging-Router",           EventLogging.class,            AttributeId.eventLoggingId, null, null },
            { "ReplicationProfile-Router",     ReplicationProfile.class,      AttributeId.replicationProfileId, null, null },
            { "MessageVPNReplication-Router",  MessageVPNReplication.class,   AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator() },
            { "ReplicatedTopic-Router",        ReplicatedTopic.class,         AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.topic})},
            { "NoSubscriptionMatchLog-Router", NoSubscriptionMatchLog.class,  AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator() },
            { "LoggingConfig-Router",          LoggingConfig.class,           AttributeId.loggingConfigId, null, null },
            { "ConfigSync-Router",             ConfigSync.class,              AttributeId.configSyncId, null, null },
            { "ConfigSyncDbEntry-Router",      ConfigSyncDbEntry.class,       AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },
            { "SSLConfig-Router",              SSLConfig.class,               AttributeId.sslConfigId, null, null },
            { "SSLCertificateFile-Router",     SSLCertificateFile.class,      AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
            { "EnvironmentInfo-Router",        EnvironmentInfo.class,         AttributeId.environmentInfoId, null, null },
            { "BackupConfig-Router",           BackupConfig.class,            AttributeId.backupConfigId, null, null },
            { "CurrentUser-Router",            CurrentUser.class,             AttributeId.currentUserId, null, null },
            { "KerberosKeytabFile-Router",     KerberosKeytabFile.class,      AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
            { "KerberosKeytab-Router",         KerberosKeytab.class,          AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
        };
    
    
        // A new metadata object is built here and returned. Nothing else holds it until the static
        // block stores it in Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The name-binding rows are registered under the Router interface class rather than this
        // adapter class.
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);
        
        // Create attribute metadata, using XMLBeans schema types where available
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));
        // getObject fills alarmsR1 with a HashSet of AlarmR1 entries. It uses the null value
        // instead when the filter excludes the id or the reply has no alarms element.
        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));
        
        // One scratch reference, reused for each entry that needs a dependency or another step
        // before meta.add. It keeps no state from one entry to the next.
        AttributeMetadata attrMeta = null;

        // Only the XMLBeans schema type of the name element is wanted, so the hostname metadata
        // can use the SEMP schema type. This document is never sent.
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // The space is a placeholder, so the name element exists before xgetName is called. Only
        // the element's XMLBeans schema type is read, and the document is then dropped.
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType stringType = document.getRpc().getHostname().xgetName().schemaType();
        // Passing the schema type ties hostname's metadata to the SEMP name element's XMLBeans
        // type instead of a plain Java class.
        meta.add(newAttributeMetadata(AttributeId.hostname, 38, stringType));

        // Default FALSE. replaceRouterAttrs treats a missing flag the same as FALSE, so defer is
        // sent only when the request itself carries TRUE.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
        // The defer flag takes effect only alongside a REPLACE of hostname. replaceRouterAttrs
        // ignores it when no hostname is being replaced.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        // Registered after addDependency, so the stored metadata already carries the REPLACE link
        // to hostname.
        meta.add(attrMeta);
        
        // This flag has no dependency. setToDefaultRouterAttrs reads it from the replace list
        // while resetting hostname.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
        
        // getObject fills deferredHostname from the show-hostname reply, next to hostname.
        // replaceRouterAttrs has no branch that sends it.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));

        // A second document is built for the router-name element. It is reused further down for
        // the vrid lookup, so by then it holds both elements.
        document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        SchemaType rName = document.getRpc().getRouterName().xgetName().schemaType();
        // routerName takes its own schema type from the router-name element rather than reusing
        // the hostname type read above.
        meta.add(newAttributeMetadata(AttributeId.routerName, 38, rName));

        // getObject reports mirrorHostname as a Boolean from the show router-name reply. No set
        // path in this class sends it.
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));
        
        // Default FALSE, with the same treatment as the hostname flag: only a TRUE value in a
        // request that replaces routerName adds defer.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(false));
        // Same rule as the hostname defer flag, tied to a REPLACE of routerName.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        
        // Like its hostname counterpart, it has no dependency. setToDefaultRouterAttrs reads it
        // from the replace list when routerName is reset, and only a TRUE value adds defer.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
    
        // Both deferred values come from the same show router-name reply as routerName. There,
        // deferredMirrorHostname is boxed as a Boolean.
        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));
        
        // timezoneOffset is only reported. getObject copies it from the clock reply as a string,
        // and no set path reads it.
        attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);
        // timezoneLabel is reported by getObject and can be set in two ways. replaceRouterAttrs
        // sends it as the clock timezone, and the setClock action uses it to compute the
        // wall-clock fields.
        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);
        // getObject reports date as a java.util.Date converted from the clock reply's Calendar. It
        // is written only through the setClock action, never through a set request.
        attrMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);
        // uptime is an Integer count of seconds that getObject sums from the version reply's days,
        // hours, minutes and seconds.
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
    
        // version holds the current-load string from the show-version reply.
        meta.add(newAttributeMetadata(AttributeId.version, 2));
        // The default is Boolean.TRUE. getObject reads the value from the authentication reply
        // unless the filter excludes it, and replaceRouterAttrs sends either the plain form or the
        // no form.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
        // platform, power redundancy, operational power supplies and system type all come from one
        // show-hardware query in getObject. That query runs unless all four are excluded.
        meta.add(newAttributeMetadata(AttributeId.platform, 258));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));
        meta.add(newAttributeMetadata(AttributeId.systemType, 258));
        // supportedBladeConfiguration is read only when systemType is requested and the hardware
        // reply sets it. Otherwise it keeps the null value.
        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));
        // routingInterface holds a DistinguishedName of a LAG or Ethernet termination point, not
        // the raw interface name. getObject builds that DN, and replaceRouterAttrs takes the RDN
        // value back out before sending.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
        // routingInterfaceEnabled and totNumConflictDestinations come from the same show-routing
        // reply. Excluding routingInterface therefore sets all three to the null value.
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
        // getObject reports this count as a Long, converted through longValue from the routing
        // reply.
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
    
        // configStatus also decides whether getObject sends the redundancy detail query at all.
        // Every attribute registered from here to mismatchDiskWwn depends on that one query.
        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        // redundancyStatus, redundancyMode and mateRouterName are copied only when the redundancy
        // reply sets them, and otherwise stay at the null value.
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        // The default is Boolean.FALSE. replaceRouterAttrs sends auto-revert for TRUE and its no
        // form for FALSE.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        
        // getObject fills these two as Booleans, and only when the redundancy reply sets the
        // oper-status element.
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        // Read from the primary virtual router's config in the redundancy reply. It is a plain
        // string, unlike routingInterface, which is a DN from the routing reply.
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
    
        // Reuses the routerName document only to reach the schema type of the vrid element. It is
        // never sent.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        // The vrid value 100 is set only so the element exists for xgetVrid. The number itself is
        // discarded along with the document.
        SchemaType intType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // getObject reports vrrpVrid as an Integer only when it is positive. replaceRouterAttrs
        // accepts either an Integer or the null value, and the null value removes the primary
        // VRID.
        attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, intType);
        meta.add(attrMeta);
    
        // These status values come from the primary virtual router block of the redundancy reply.
        // activityStatus is copied whenever that block exists, and the other three only when the
        // reply sets them.
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));
    
        // The activity-status values are all read from the detail element under the primary
        // virtual router's status. Without that element they keep the null value.
        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));
    
        // The message spool values come from the same detail element. Most of the readiness flags
        // also need the status-if-enabled block to be present.
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));
    
        // The four mismatch values come from the local side of the redundancy mismatch info.
        // csmpVridIPAddress, which getObject also sets, is not registered here.
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
    
        // getObject sends no query for these management values. The only other source getObject
        // uses is the adapter attribute list it appends at the end.
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
        // The credentials and address live with the adapter connection. No SEMP set in this class
        // writes them.
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));
        
        // The connection defaults are read from HTTPChannelProperties when the class loads.
        // setToDefaultRouterAttrs resets connection attributes from these metadata defaults.
        HTTPChannelProperties props = new HTTPChannelProperties();
        // The defaults are the channel property values at class load. For example, a
        // set-to-default of readTimeout reopens the channel with whatever readTimeoutInMillis held
        // when this class loaded.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38, props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38, props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38, props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38, props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38, props.getIntegerProperty("keepAliveIntervalInMillis")));
        // These three default to the null value. setToDefaultRouterAttrs has no branch for them,
        // unlike the five timing attributes above.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
        // localHost and localNetworkInterface share the null-value default. Any change to them
        // reaches the adapter only through updateConnection with the replace list.
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));

        // Create action meta data
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        // setClock reads date without a null check; timezoneLabel may be left out.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date,true));
        // If timezoneLabel is left out, setClock uses the JVM default zone when it splits the date
        // into fields.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel,false));
        meta.add(actionMeta);
        
        // The lower-case "retrieve" differs from the other Retrieve actions. performAction
        // compares names exactly, so both places must keep this spelling.
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta);
        
        // The four redundancy actions below take no parameters. Each sends one redundancy request,
        // and the no variants add a no element.
        actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta);
    
        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);
        
        // revertActivity is sent under an admin element, unlike the four redundancy actions above.
        meta.add(new ActionMetadata("revertActivity"));
        
        // clearDataplaneStats clears client stats and clearCSPFNeighborStats clears neighbor
        // stats. Neither takes parameters.
        meta.add(new ActionMetadata("clearDataplaneStats"));
        
        meta.add(new ActionMetadata("clearCSPFNeighborStats"));
        
        actionMeta = new ActionMetadata("backup");
        // When readTimeout is given, backup reopens the channel with it for the length of the
        // backup only.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("reload");
        // A configFile holding the null value reloads the default configuration, and a string
        // names a file. Without the parameter a plain reload is sent.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile,false,true));
        meta.add(actionMeta);
        
        // These two never reach the router. They read or reset the protocol adapter's message
        // counter.
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));
        
        // Cache Related Actions
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        // Each cache filter is optional. A missing name becomes "*", and a missing cache or VPN
        // name adds no element to the query.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        meta.add(actionMeta);
        
        // The instance and remote-info actions take the same four filters. The helpers differ only
        // in asking for detail or for remote status.
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        meta.add(actionMeta);
        
        // Client Related Actions
        actionMeta = new ActionMetadata("RetrieveClients");
        // type is matched ignoring case against backup, internal and primary. getClients adds no
        // type element for any other string.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        meta.add(actionMeta);

        // statsToShow and statsToSortBy are Sets of AttributeId, and only ids present in
        // ClientSortedStatsAttributeIdMap reach the query. A numElements of 0 returns an empty map
        // without a query.
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements,false,false));
        meta.add(actionMeta);
        
        // JMS related actions
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        // When nameMsgVpnPagingFilter is given, the helpers take the patterns from it and do not
        // read name or msgVpnName.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName,false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter,false,false));
        meta.add(actionMeta);
        
        // Radius Action
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        // index, when given, must be an Integer. The helper keeps only servers with that index, in
        // every profile that matches profileName.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName,false));
        meta.add(actionMeta);
        
        // Add Ldap Action
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        // Same parameters and index rule as the RADIUS action. Profiles without an ldap-servers
        // element add nothing.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName,false));
        meta.add(actionMeta);
		
        // Platform action
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        // name filters slots by an exact, case-sensitive match. Without it, every slot is
        // returned.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false));
        meta.add(actionMeta);
        
        // Platform action
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        // Takes no parameters. The helper reads the fabric and slot arrays of one show-hardware
        // reply.
        meta.add(actionMeta);        
        
        // Message VPN Bridge Action
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        // When vpnBridgePageFilter is given, the helpers take the name, type and VPN patterns from
        // it and ignore bridgeName, redundancyType and localMsgVpnName.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName,false));
        meta.add(actionMeta);
        
        // Message VPN Bridge stats Action
        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName,false));
        meta.add(actionMeta);
        
        // Message VPN stats Action
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        // A missing or empty name queries all message VPNs with "*".
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name,false));
        meta.add(actionMeta);
        
        // Router
        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        
        // performAction routes these two to shutdownRoutingInterface and
        // noShutdownRoutingInterface, which send a routing shutdown and its no form.
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
        
        // The action name includes the "ActionName" suffix, and performAction matches this exact
        // string.
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);

        // gatherDiagnostics
        actionMeta = new ActionMetadata("gatherDiagnostics");
        // daysOfHistory must be an Integer. A readTimeout entry makes the helper reopen the
        // channel with the whole parameter list, for the length of the call only.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false));
        meta.add(actionMeta);

        // changeCurrentUserPassword
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // changeCurrentUserPassword reads both values without null checks.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);

        // Kerberos
        actionMeta = new ActionMetadata("addKerberosKey");
        // fileName is read without a null check, so it is required. index is checked before use.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("deleteKerberosKeytab");
        // deleteKerberosKeytab reads index without a null check; addKerberosKey treats index as
        // optional.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actionMeta);

        // Returned once, to the static initializer. Any later change to Meta's content therefore
        // affects every instance.
        return meta;
    }
    
    /**
     * Every SEMP call in this class goes through m_protocolAdapter. The constructor passes the
     * adapter on and sets nothing else.
     */
    public Router(final IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Every instance shares the static Meta.
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Replacements are sent before set-to-default. The replace list is passed on because the
        // set-to-default defer flags are read from it.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // replaceRouterAttrs always ends by reopening the channel and probing it, even when no
        // connection attribute was replaced.
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        // Reset ids arrive as a Set, so setToDefaultRouterAttrs only tests membership. An empty
        // set sends no request and skips the reopen.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Names are compared exactly and case-sensitively, and must match the names registered in
        // InitializeMeta.
        if (action.getName().equals("setClock")) {
            // setClock receives the raw parameter list. Its date entry must be present and must
            // hold a Date.
            setClock(action.getParameterList());
        } else if (action.getName().equals("shutdownRedundancy")) {
            shutdownRedundancy();
        } else if (action.getName().equals("noShutdownRedundancy")) {
            noShutdownRedundancy();
        } else if (action.getName().equals("releaseActivity")) {
            releaseActivity();
        } else if (action.getName().equals("noReleaseActivity")) {
            noReleaseActivity();
        } else if (action.getName().equals("revertActivity")) {
            revertActivity();
        } else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        } else if (action.getName().equals("noShutdownRouting")) {
            noShutdownRoutingInterface();
        } else if (action.getName().equals("clearDataplaneStats")) {
            clearDataplaneStats();
        } else if (action.getName().equals("clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        }  else if (action.getName().equals("backup")) {
            backup(action.getParameterList());
        }  else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        } else if (action.getName().equals("GetProtocolMsgCount")) {
            // Returns the adapter's message count as an Integer. Every action here that has no
            // result returns null.
            return new Integer(m_protocolAdapter.getMsgCount());
        } else if (action.getName().equals("ResetProtocolMsgCount")) {
            // Resetting changes only the counter that GetProtocolMsgCount returns next. No SEMP
            // request is sent.
            m_protocolAdapter.resetMsgCount();
        } else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
            clearNoSubscriptionMatchLog();
        } else if (action.getName().equals("gatherDiagnostics")) {
            // Returns the String taken from the response comment, typed as Object for the caller.
            return gatherDiagnostics(action.getParameterList());
        } else if (action.getName().equals("changeCurrentUserPassword")) {
            changeCurrentUserPassword(action.getParameterList());
        } else if (action.getName().equals("addKerberosKey")) {
            addKerberosKey(action.getParameterList());
        } else if (action.getName().equals("deleteKerberosKeytab")) {
            deleteKerberosKeytab(action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheClusters")) {
            // The Retrieve helpers take the instance DN from the action, and each uses it as the
            // router parent of the DNs it builds.
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstances")) {
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
            return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveClients")) {
            return getClients(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveClientSortedStats")) {
            return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
            return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSTopics")) {
            return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSQueues")) {
            return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveRadiusServers")) {
            return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveLdapServers")) {
            return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveMemorySlotInfos")) {
            return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
        	return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveRemoteVPNs")) {
            return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("retrieveSupportedTimeZones")) {
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
        } else {
            // An unknown name fails with an unchecked exception, not an IMException.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }

        // Return null for actions with no attributes
        return null;
    }

    /**
     * Adds nothing to retList, so the router produces no summaries.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException {
    }

    /**
     * Sends several separate SEMP gets: version, clock, hostname and router name always, then each
     * optional group. A group removed by the filter skips its query and reports the null value
     * instead.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException { 
        // Some ids are added first as the null value and again when a reply supplies them. The
        // later add carries the reported value.
        AttributeList attrList = new AttributeList();

        // Each query starts from a new document from newDocument, so earlier show elements are
        // never carried into a later request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewVersion();
        // Version and uptime come from the same show-version reply.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // currentLoad is copied as the version string. The uptime fields below are read from the
        // same response object, so one request serves both.
        String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);
        int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
        // Uptime in seconds. For example, 1 day, 2 h, 3 min and 4 s give 4 + 180 + 7200 + 86400 =
        // 93784. The int sum overflows past about 24855 days.
        int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
        // Boxed as Integer to match the uptime metadata. No separate field for days is kept.
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
        
        document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // Label and offset are copied as strings. The offset is not parsed into a number.
        String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);
        String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        attrList.add(AttributeId.timezoneOffset, tzOffset);
        // getTime turns the reply's Calendar into a Date, so the zone the Calendar carried is not
        // kept in the date attribute. The label and offset above carry the zone instead.
        Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
        attrList.add(AttributeId.date, time.getTime());
        
        RpcReplyDocument reply = null;
        document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // The version, clock, hostname and router-name queries ignore the filter. An excluded id
        // among them is still queried and reported.
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = ((RpcReplyDocument)response.getDocument());
        String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
        attrList.add(AttributeId.hostname, hostname);
        attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

        document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = ((RpcReplyDocument)response.getDocument());
        String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
        // getMirroringHostname returns a primitive boolean, so it is boxed with Boolean.valueOf
        // before being added.
        boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
        attrList.add(AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));

        // Replace duplicate client connection config; only queried when not excluded by the filter
        if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) { 
        	// Adding the null value keeps the attribute present in the result without a SEMP round
        	// trip.
        	attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
        }
        else { 
        	document = IM_SEMPProtocolTRAdapterd34.newDocument();
        	document.addNewRpc().addNewShow().addNewAuthentication();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	// The flag sits two levels down in the show-authentication reply, under authentication
        	// and then authentications.
        	boolean replaceDupClientConn = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
        	attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
        }
            
        // Hardware attributes default to null unless retrieved below
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        // Every hardware attribute starts as the null value, so it is present when excluded or
        // when the reply lacks it.
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
        
        // supportedBladeConfiguration has no flag of its own. Whether it is included follows the
        // systemType flag below.
        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);

        // One hardware query serves all four attributes. It is skipped only when all four are
        // excluded.
        if (!excludePlatform   || !excludePowerRedundancy ||
            !excludeSystemType || !excludePowerSupplies) {
        	
        	document = IM_SEMPProtocolTRAdapterd34.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            // One hardware element serves all four reads below. Each read is skipped when its own
            // flag is set.
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
            // Example: with only systemType requested, the query still runs, and platform, power
            // redundancy and power supplies keep the null value added above.
            if (!excludePlatform) { 
            	attrList.add(AttributeId.platform, hardwareType.getPlatform());
            } 
            if (!excludePowerRedundancy) { 
                // Both power values come from the reply's power-redundancy sub-element.
                attrList.add(AttributeId.powerRedundancyStatus,hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            if (!excludePowerSupplies) { 
                attrList.add(AttributeId.operationPowerSupplies,hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            if (!excludeSystemType) {
                attrList.add(AttributeId.systemType, hardwareType.getSystemType());
                // supportedBladeConfiguration follows the systemType filter. It stays null when
                // the reply omits it.
                if (hardwareType.isSetSupportedBladeConfiguration()) {
                    attrList.add(AttributeId.supportedBladeConfiguration,Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
                }
            }
        }
        // Excluding routingInterface also drops routingInterfaceEnabled and
        // totNumConflictDestinations, since all three come from the same query.
        if (isExcluded(request.getFilter(), AttributeId.routingInterface))   {
        	attrList.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.routingInterfaceEnabled,NullAttributeValue.onlyInstance);
        	attrList.add(AttributeId.totNumConflictDestinations,NullAttributeValue.onlyInstance);
        } else {
        	document = IM_SEMPProtocolTRAdapterd34.newDocument();
        	// A single show-routing request supplies the interface name, the enabled flag and the
        	// conflict count.
        	document.addNewRpc().addNewShow().addNewRouting();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
        	String routingIfName =  replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
        	// Null, empty and "N/A" in any case all mean no routing interface, which is reported
        	// as the null value.
        	if(routingIfName!=null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")) {
        		DistinguishedName routingIfDn = null; 
        		// Any name containing "lag" is taken as a LAG interface, otherwise as Ethernet.
        		// replaceRouterAttrs applies the same rule, so the two must change together.
        		if (routingIfName.contains("lag")) {
        			// Example: "lag1" gives a LagTerminationPoint DN keyed by interfaceId "lag1".
        			// "1/1/1" or "LAG1" gives an EthTerminationPoint DN, because contains is
        			// case-sensitive.
        			routingIfDn =  createDN(request.getManagedObjectInstance(), 
        					com.dorlavan.im.objects.router.LagTerminationPoint.class, 
        					AttributeId.interfaceId, 
        					routingIfName);
        		} else {
        			routingIfDn = createDN(request.getManagedObjectInstance(), 
        					com.dorlavan.im.objects.router.EthTerminationPoint.class, 
        					AttributeId.interfaceId,
        					routingIfName);
        		}
        		// The attribute holds the DN itself, so a caller can pass it back unchanged to a
        		// replace of routingInterface.
        		attrList.add(AttributeId.routingInterface,routingIfDn);
        	} else {
        		attrList.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
        	}
        	// The enabled flag and the conflict count are reported even when the interface name is
        	// empty or N/A.
        	attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
        	// The conflict total is converted through longValue and boxed as a Long.
        	attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
        }
	
        
        // Redundancy attributes default to null unless retrieved below
        attrList.add(AttributeId.configStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.autoRevert,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyMode,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateRouterName,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbLinkUp,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbHelloUp,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingIpInterfaceName,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpVrid,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingInterfaceStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpPriority,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePrioritySummary,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityCspf,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityAdbHello,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityVrrp,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSummary,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusRedundancy,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStConfig,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStMsgSpool,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSmrp,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildPercentage,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbSyncStatus,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntPriority,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntActivity,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntRedundancy,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusSummary,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusConfig,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskContent,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyBackup,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusFlashReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusPowerReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmCardReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmContentReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStLocalContentsKey,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStMateContentsKey,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusIntRedundancy,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchDiskWwn,NullAttributeValue.onlyInstance);
        // The whole redundancy query hangs on configStatus alone. Excluding it leaves every
        // redundancy, activity, message spool and mismatch attribute null even when requested.
        if (!isExcluded(request.getFilter(), AttributeId.configStatus)) { 
        
            document = IM_SEMPProtocolTRAdapterd34.newDocument();
            // Detail is requested so the reply can include the status detail blocks read below.
            document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
            RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
            // Each redundancy field is copied only when the reply sets it, otherwise it keeps the
            // null value added above.
            if(info.isSetConfigStatus()) {
            	// configStatus is still copied only when the reply sets it. Being requested
            	// decides only that the query runs.
            	attrList.add(AttributeId.configStatus,info.getConfigStatus());
            }
            if(info.isSetRedundancyStatus()) { 
            	attrList.add(AttributeId.redundancyStatus,info.getRedundancyStatus());
            }
            if (info.isSetAutoRevert()) {
                attrList.add(AttributeId.autoRevert,Boolean.valueOf(info.getAutoRevert()));
            }
            if (info.isSetRedundancyMode()) { 
                attrList.add(AttributeId.redundancyMode,info.getRedundancyMode());
            }
            if (info.isSetMateRouterName()) { 
                attrList.add(AttributeId.mateRouterName,info.getMateRouterName());
            }
            // adbLinkUp and adbHelloUp are read together, and only when the oper-status element is
            // set.
            if (info.isSetOperStatus()) { 
            	attrList.add(AttributeId.opStatusAdbLinkUp,Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
                attrList.add(AttributeId.opStatusAdbHelloUp,Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
            }

            if (info.isSetVirtualRouters()) { 

                // Only the primary virtual router is reported; any backup data in the reply is
                // ignored.
                RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
                // The routing interface name from the primary config is copied as a string, with
                // no DN built for it.
                attrList.add(AttributeId.routingIpInterfaceName,redundancyInfo.getConfig().getRoutingInterface());
                // getVrrpVrid returns a primitive int. For example, 0 leaves vrrpVrid at the null
                // value, while 10 reports Integer 10.
                int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
                // Only a positive VRID is reported
                if(vrrpVrid>0) { 
                	attrList.add(AttributeId.vrrpVrid,new Integer(vrrpVrid));
                }
                // activity is copied without a presence check, unlike the neighbouring vrrp,
                // routing-interface and priority fields.
                attrList.add(AttributeId.activityStatus,redundancyInfo.getStatus().getActivity());
                if(redundancyInfo.getStatus().isSetVrrp()) { 
                	attrList.add(AttributeId.vrrpStatus,redundancyInfo.getStatus().getVrrp());
                }
                if (redundancyInfo.getStatus().isSetRoutingInterface()) { 
                	attrList.add(AttributeId.routingInterfaceStatus,redundancyInfo.getStatus().getRoutingInterface());
                }
                if (redundancyInfo.getStatus().isSetVrrpPriority()) { 
                	attrList.add(AttributeId.vrrpPriority,redundancyInfo.getStatus().getVrrpPriority());
                }
                // All mate-priority, activity-status and message-spool values below depend on the
                // detail element. Without it they keep the null value.
                if(redundancyInfo.getStatus().isSetDetail()) { 
                	attrList.add(AttributeId.matePrioritySummary,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
                	attrList.add(AttributeId.matePriorityCspf,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
                	attrList.add(AttributeId.matePriorityAdbHello,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
                	attrList.add(AttributeId.matePriorityVrrp,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
                	attrList.add(AttributeId.activityStatusSummary,redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
                	attrList.add(AttributeId.activityStatusRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
                	attrList.add(AttributeId.activityStRedundancyStConfig,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
                	attrList.add(AttributeId.activityStRedundancyStMsgSpool,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
                	attrList.add(AttributeId.activityStatusSmrp,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
                	attrList.add(AttributeId.activityStSmrpDbBuildStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
                	// The build percentage is boxed as a Long. The other activity values are
                	// copied as their getters return them.
                	attrList.add(AttributeId.activityStSmrpDbBuildPercentage,Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                	attrList.add(AttributeId.activityStSmrpDbSyncStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
                	attrList.add(AttributeId.activityStIntPriority,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
                	attrList.add(AttributeId.activityStIntActivity,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
                	attrList.add(AttributeId.activityStIntRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
                	attrList.add(AttributeId.msgSpoolStatusSummary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
                	attrList.add(AttributeId.msgSpoolStatusConfig,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
                	// Now check if StatusIfEnabled is set and retrieve its data
                	if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) { 
                    	// These message spool fields are present only when the status-if-enabled
                    	// block is, otherwise they keep the null value.
                    	attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
                    	attrList.add(AttributeId.msgSpoolStatusDiskContent,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
                    	attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
                    	attrList.add(AttributeId.msgSpoolStDiskKeyBackup,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
                    	attrList.add(AttributeId.msgSpoolStatusDiskReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
                    	attrList.add(AttributeId.msgSpoolStatusFlashReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
                    	attrList.add(AttributeId.msgSpoolStatusPowerReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
                    	attrList.add(AttributeId.msgSpoolStatusAdmCardReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
                    	attrList.add(AttributeId.msgSpoolStatusAdmContentReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
                    	attrList.add(AttributeId.msgSpoolStLocalContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
                    	attrList.add(AttributeId.msgSpoolStMateContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
                        if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) { 
                    	    attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
                        }          
                    	attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
                	} 
                	// Internal redundancy is read whether or not status-if-enabled is present, as
                	// long as the detail element is.
                	attrList.add(AttributeId.msgSpoolStatusIntRedundancy,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
                }
            }
            // Set mismatch info
            if(info.isSetMismatchInfo()) { 
            	// Only the local side of the mismatch info is read.
            	RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
                if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) { 
                	attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,mismatchInfo.getPrimaryCvrid().getIpAddress());
                	// csmpVridIPAddress is also set from the primary CVRID address. It gets no
                	// null default, so it is absent from the list when that address is missing.
                	attrList.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());
                }
                if (mismatchInfo.getBackupCvrid().isSetIpAddress()) { 
                	attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,mismatchInfo.getBackupCvrid().getIpAddress());
                }
                if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) { 
                	attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,mismatchInfo.getAdEnabledCvrid().getIpAddress());
                }
                // The disk WWN is added whenever mismatch info exists, with no presence check.
                attrList.add(AttributeId.mismatchDiskWwn,mismatchInfo.getDiskWwn());
            
            }
        }
        // Get alarms
        if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
        	attrList.add(AttributeId.alarmsR1,NullAttributeValue.onlyInstance);
        } else {
        	document = IM_SEMPProtocolTRAdapterd34.newDocument();
        	document.addNewRpc().addNewShow().addNewAlarm();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
            // A reply without an alarms element reports the null value rather than an empty set.
            if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) { 
            	// A HashSet drops alarms that AlarmR1's equals treats as equal, and it does not
            	// keep the reply's order.
            	HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
            	for(int i=0;i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray();i++) {
            		String source  =  replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
            		String slotNum = null;
            		if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
            			slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
            		}
            		String message =  replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
            		// The slot number is optional, so an alarm without one uses the two-argument
            		// constructor.
            		if( slotNum == null) { 
            			alarms.add(new AlarmR1(source,message));
            		} else { 
            			// The three-argument form carries the slot number between source and
            			// message.
            			alarms.add(new AlarmR1(source, slotNum, message));
            		}
            	}
                attrList.add(AttributeId.alarmsR1, alarms);
            } else { 
            	attrList.add(AttributeId.alarmsR1,NullAttributeValue.onlyInstance);
            }
        }
        // Set the connection info 
        attrList.addAll(m_protocolAdapter.getAttributes());
        
        // The router object is returned under the requested instance DN and the supplied name
        // binding.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }

    /**
     * Each attribute goes out as its own SEMP request, in the order shown, and nothing here undoes
     * earlier requests if a later one fails. The method ends by reopening the connection with the
     * same list.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
    
        //Set the attributes of the router.
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        
        // Example: a request replacing hostname and autoRevert sends the hostname set, then
        // auto-revert, then reopens the channel. A failure at auto-revert leaves the new hostname
        // in place.
        if (timezoneLabel != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();        
            // The value must be a String. The label is sent unchanged, with no check against
            // retrieveSupportedTimeZones.
            document.addNewRpc().addNewClock().addNewTimezone().setZone((String) timezoneLabel.getAttrValue());
            // Each sendSet call names the attribute and value alongside the document. Here the
            // label itself is passed.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
        }
    
        Attribute hostname = attrs.get(AttributeId.hostname);
        // The defer flag is read even when hostname is absent, but it is used only inside the
        // hostname branch. This matches the REPLACE dependency in Meta.
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument(); 
            document.addNewRpc().addNewHostname().setName((String) hostname.getAttrValue());
            // Defer is added only when the flag is present and TRUE.
            if (deferHostnameChange != null && ((Boolean) deferHostnameChange.getAttrValue()).booleanValue()) {
                document.getRpc().getHostname().addNewDefer();
            }
            // The new name is passed as the set value whether or not defer was added. The deferred
            // form is still recorded under the hostname id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
        }
    
        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if (routerName != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
            document.addNewRpc().addNewRouterName().setName((String) routerName.getAttrValue());
            // As for hostname, a missing or FALSE flag sends the name without defer.
            if(deferRouterNameChange != null && (((Boolean) deferRouterNameChange.getAttrValue()).booleanValue())) {
                document.getRpc().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());

        }
        
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null) { 
        	// The null value removes the primary VRRP VRID, and an empty string is passed as the
        	// set value.
        	if(vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
        		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        		document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
        		document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();        		
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
        	} else {
        		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        		// Any other value must be an Integer. Only the primary VRID is set.
        		document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer)vrrpVrid.getAttrValue());
        		document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
        	}
        }
    
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if(replaceDupClientConn!=null) {
        	RpcDocument document  = IM_SEMPProtocolTRAdapterd34.newDocument();
            // The value must be a Boolean. True enables replacing duplicate client connections,
            // and false sends the "no" form.
            boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
            if(allowDClient) {
            	document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            } else { 
            	document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            // The original Boolean is passed as the set value, not the element form chosen above.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
        }

        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if(routingInterface!=null) { 
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
            // The null value removes the routing interface.
            if(routingInterface.getAttrValue() instanceof NullAttributeValue) {
	       	    document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
    	        // An empty string stands in as the set value for the removed interface, in the
    	        // same way as the VRID removal.
    	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");            	
		    } else { 
                // Any other value must be a DistinguishedName, such as one that getObject built
                // for this attribute.
                DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
                // The RDN value of the DN is the interface id. It is checked to be a LAG or
                // Ethernet child of this router before it is sent.
                String interfaceId = (String)ifDn.getRDNValue();
                // Same "lag" substring rule as getObject. For example, an RDN value "lag1" is
                // validated as a LagTerminationPoint under dn before anything is sent.
                if (interfaceId.contains("lag")) {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                             com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                } else {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                    		com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
                }
    		    // The raw interface id, not the DN, is written to the document and passed as the
    		    // set value.
    		    document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
    	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
            } 
        }
    
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument(); 
            // The value must be a Boolean, and false sends the "no" form.
            boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
            if(autoRevert) 
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            else
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
    
            // autoRevert is the last SEMP set. The connection update after it runs only if every
            // earlier send returned.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }
    
        // update the connection params with new connection attributes (timeouts, retries, etc)
        updateConnection(attrs);
    }
    
    /**
     * Handles only hostname, routerName and the five connection attributes. Other ids in attrIds
     * are not acted on here.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException {
        
        // The reset sends the no form with an empty string as the set value. Defer is added only
        // for a TRUE flag found in the replace list.
        if (attrIds.contains(AttributeId.hostname)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument(); 
            document.addNewRpc().addNewNo().addNewHostname();
            // The defer flag for a reset is taken from the replace list, not from attrIds.
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);

            if (deferHostnameChange != null && (((Boolean) deferHostnameChange.getAttrValue()).booleanValue())) {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }

        // Same shape as the hostname reset, using the router-name defer flag.
        if (attrIds.contains(AttributeId.routerName)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if (deferRouterNameChange != null && (((Boolean) deferRouterNameChange.getAttrValue()).booleanValue())) {
                document.getRpc().getNo().getRouterName().addNewDefer();
            } 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        // Example: resetting only readTimeout puts one attribute into this list, the default read
        // at class load from readTimeoutInMillis, and the channel reopens with it.
        AttributeList attrList = new AttributeList();
        if(attrIds.contains(AttributeId.connectionTimeout)) {

            // Connection attributes are reset to the defaults recorded in Meta.
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
        }
        if(attrIds.contains(AttributeId.readTimeout)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
        }
        if(attrIds.contains(AttributeId.connectionRetries)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
        }
        if(attrIds.contains(AttributeId.connectionRetryInterval)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
        }
        if(attrIds.contains(AttributeId.keepAliveInterval)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
        }
        // The channel is reopened only if some connection attribute was reset.
        if(attrList.size()>0) { 
            // Unlike replaceRouterAttrs, which always reopens, this path reopens only for the five
            // timing ids. The reset of hostname or routerName alone sends no probe.
            updateConnection(attrList);
        }
    }
    
    protected void setClock(AttributeList attrList) throws IMException {
        // Date is read without a null check, so every setClock call must carry it; timezoneLabel
        // is optional.
        Date date = (Date)attrList.get(AttributeId.date).getAttrValue();

        // Assigned in exactly one of the two branches below, so it is never null when setTime is
        // called.
        java.util.Calendar cal = null;
        // Without a timezone label the calendar uses the JVM default time zone, and the wall-clock
        // fields sent are those of that zone.
        if (attrList.get(AttributeId.timezoneLabel) == null)
            cal = Calendar.getInstance(Locale.ENGLISH);
        else {
            // The value must be a String. It is used only to build the TimeZone and is never
            // written to the document.
            String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
            // TimeZone.getTimeZone returns GMT for an id it does not know, so an unrecognised
            // label makes the fields GMT wall-clock time.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            // Locale.ENGLISH fixes the calendar's locale in both branches. The fields read below
            // are numbers, so only the zone changes their values.
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }

        cal.setTime(date);
        // The fields are not zero-padded, so 09:05:03 is sent as "9:5:3".
        String time = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);

        // Example: a Calendar whose DAY_OF_MONTH is 2 and MONTH is 2 sends day 2 and, after the
        // +1, month 3 through forInt.
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0 and XMLBeans enum ints from 1, so January (0) is sent as 1.
        int month = cal.get(Calendar.MONTH)+1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // Day, month, time and year all go into one clock set element. No timezone element is
        // added to this request.
        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);

        // Only the date is passed on as the set value. The timezone label is used to compute the
        // fields and is not itself sent in this request.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    /**
     * Both parameters are ignored. The timezones query takes no filter.
     */
    protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        // Sent through sendAction under the action name, not through sendGet, although it only
        // reads.
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "retrieveSupportedTimeZones");
        
        RpcReplyDocument reply = (RpcReplyDocument)resp.getDocument();
        // Arrays.asList returns a fixed-size list backed by the reply's array.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // shutdownRedundancy and noShutdownRedundancy differ only in the no element between
        // redundancy and shutdown.
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

    protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }
    
    protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // releaseActivity and noReleaseActivity follow the same pattern of a plain form and a no
        // form.
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }
    
    protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }
    
    protected void revertActivity() throws IMException {
    	RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
    	// revertActivity is sent under admin redundancy, not plain redundancy, and it has no no
    	// form here.
    	document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
    	m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }
    
    protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // The routing pair works the same way, on the routing element.
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }
    
    protected void noShutdownRoutingInterface() throws IMException {
    	RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
    	document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
    	m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

    protected void clearDataplaneStats() throws IMException {
    	RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
    	// Clears client stats on the router. Nothing here limits the clear to one client or VPN.
    	document.addNewRpc().addNewClear().addNewStats().addNewClient();
    	m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {
    	RpcDocument  document = IM_SEMPProtocolTRAdapterd34.newDocument();
    	// Clears CSPF neighbor stats router-wide, with no neighbor filter.
    	document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
    	m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }
    
    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument  document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        // The action name passed to sendAction keeps the "ActionName" suffix, matching the
        // registered name.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
    }

    /**
     * Returns the text result carried in the response comment.
     */
    protected String gatherDiagnostics(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();

        // The current channel settings are saved before any reopen and restored in finally. A
        // longer read timeout therefore applies only to this call, even when it fails.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
            // A null params list sends the request with no days element and no reopen.
            if (params != null) {
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                if (daysAttr != null) {
                    // daysOfHistory must be an Integer. Without it the request carries no days
                    // element.
                    document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory(((Integer)daysAttr.getAttrValue()).intValue());
                }

                // Only the presence of readTimeout is tested here. Its value reaches the channel
                // through reOpen.
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    // The whole params list is passed to reOpen, not just readTimeout.
                    m_protocolAdapter.reOpen(params);
                }
            }

            // The request goes out after the optional reopen, so it runs with the new read
            // timeout.
            final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");

            // return the text result of the gather diagnostics
            return response.getComment();
        } catch (TransportChannelException e) {
            // Transport failures become ProcessingFailureException, and other IMExceptions pass
            // through unchanged.
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            // put the channel back the way it was
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    protected void changeCurrentUserPassword(final AttributeList params) throws IMException
    {
        // Both values are cast to String. Nothing here checks that user names the connection's own
        // account.
        final String user = (String) params.get( AttributeId.user ).getAttrValue();
        final String password = (String) params.get( AttributeId.password ).getAttrValue();

        final RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
    }

    protected void addKerberosKey(final AttributeList params) throws IMException
    {
        final String fileName = (String) params.get( AttributeId.fileName ).getAttrValue();
        // Index is optional, and without it the request carries only the keytab file name.
        Integer index = null;
        if (params.get(AttributeId.index)!=null)
        {
            index = (Integer) params.get( AttributeId.index ).getAttrValue();
        }
        final RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // The add-key request is nested under authentication, kerberos and keytab, and the file
        // name is sent as given.
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
        if (index != null)
        {
            // Without an index, no index element is sent.
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index.intValue());
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
    }

    protected void deleteKerberosKeytab(final AttributeList params) throws IMException
    {
        // index must be an Integer. The intValue call below needs a non-null value.
        final Integer index = (Integer) params.get(AttributeId.index).getAttrValue();
        final RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // Only the keytab entry at that index is named. No file name is sent.
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index.intValue());
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
    }

    /**
     * Same save, reopen and restore pattern as gatherDiagnostics. The channel is reopened only
     * when readTimeout is given.
     */
    protected void backup(final AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewBackup();

        // Saved before the try, so the finally block restores it even when reOpen throws.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    // The whole params list is passed to reOpen, as in gatherDiagnostics.
                    m_protocolAdapter.reOpen(params);
                }
            }

            // The response is not read. backup returns nothing to performAction, which then
            // returns null.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
        } catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            // put the channel back the way it was
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    protected void reload(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewReload();
        if(params!=null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if(configFileParam!=null) {
                // The null value selects the default configuration, and any other value must be a
                // String file name.
                if(configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.getRpc().getReload().addNewDefaultConfig();
                } else {
                    // A value that is not the null value is cast to String and sent as the config
                    // file name.
                    document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                }
            }
        }
        // The response is not read, and reload returns nothing to its caller.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }


    /**
     * This method closes the current connection and reopens a new connection based on the new attributes provided
     * @param attrList the connection attributes to apply
     * @throws IMException
     */
    protected void updateConnection(AttributeList attrList) throws IMException {

        // reOpen and the probe share one try block, so a transport failure in either one is
        // reported with the same message prefix.
        try {
            // reopen the channel taking over the current params plus any new ones
            m_protocolAdapter.reOpen(attrList);
    
            // make sure we can still communicate with the router on the new params
            RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
            // The current-user query is chosen only as a probe. Its reply is not read.
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            // A current-user query checks that the reopened channel still works. A transport
            // failure in the reopen or the query is reported as an IMException.
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        } catch (TransportChannelException tce) {
            // The transport exception is kept as the cause, and its message is appended after the
            // prefix.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }
    
    /**
     * Return a list of CacheCluster ManagedObjets. Can filter names of Clusters, VPNs and Cacheds
     * @param routerDn The DistinguishedName of the router we are targetting.
     * @param params List of attributes for filtering of results
     * @return A list of CacheCluster objects.
     * @throws IMException If SEMP is unable to retrieve the requested information.
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params)
        throws IMException 
    {
        ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        
        // Each filter is optional. An attribute that is present but holds a null value casts to
        // null and is treated like a missing one.
        if(params!=null) { 
            Attribute clusterNameAttr = params.get(AttributeId.name);
            if(clusterNameAttr!=null) { 
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if(cacheNameAttr!=null) { 
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if(vpnNameAttr!=null) { 
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }
        
        // The query shape is always the same: a name or "*", then detail, then the optional cache
        // and VPN names.
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // No cluster name means "*", matching all clusters. Detail is always requested.
        if (clusterName == null) { 
            document.getRpc().getShow().getCacheCluster().setName("*");
        } else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        // The reply is read as an RpcReplyDocument straight from the response, with no custom
        // parser.
        final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());

        // The count comes from the reply's cache-clusters element. Zero clusters gives an empty
        // list.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
        if(num>0) {
            for(int i = 0;i<num;i++) { 
                // Each element of the reply's cluster array yields one ManagedObjectDetails, in
                // reply order.
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2  clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name,clusterType.getName());
                attrList.add(AttributeId.cacheName,clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName,clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus,clusterType.getAdminStatus());
                // Counts are boxed as Long, and lostMessages is stored as the string form of the
                // reply value.
                attrList.add(AttributeId.numInstancesUp,new Long(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured,new Long(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured,new Long(clusterType.getNumTopicsConfigured()));
                attrList.add(AttributeId.lostMessages,clusterType.getLostMessage().toString());
                
                // DN
                AttributeList vpnDnAttr = new AttributeList();
                // The VPN DN is keyed only by the VPN name taken from the reply, not by the
                // request's VPN filter.
                vpnDnAttr.add(AttributeId.name,clusterType.getMessageVpn());
                // The cluster DN is built under router, message VPN and distributed cache, in that
                // order. The cache DN is keyed by its name plus the VPN DN.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                // The cache DN needs both its name and the VPN DN, so the VPN DN must be built
                // first.
                cacheDnAttr.add(AttributeId.name,clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);
                // The cluster DN is built from attrList itself. The cluster name binding's naming
                // attribute must therefore be among the values added above.
                DistinguishedName dn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class, attrList);
                // The naming attribute from the new DN's RDN is added back to the list so callers
                // see it with the other values.
                attrList.add(dn.getRDN().getAVA(0));
                // Create Cluster Details Instance
                com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                clusters.add(new ManagedObjectDetails(nb,dn,attrList));
            }
        }
        return clusters;
    }

    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();      
        
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        
        if(params!=null) { 
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if(instanceNameAttr!=null) { 
                instanceName = (String)instanceNameAttr.getAttrValue();
            }
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if(clusterNameAttr!=null) { 
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if(cacheNameAttr!=null) { 
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if(vpnNameAttr!=null) { 
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        // Same "*" default as for clusters when no instance name is given.
        if (instanceName == null) { 
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        document.getRpc().getShow().getCacheInstance().addNewDetail();
        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }
        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }
        
        // Sent through sendAction under RetrieveCacheInstances, and read directly as an
        // RpcReplyDocument.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");
        RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());

        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
        if(num>0) {
            for(int i = 0;i<num;i++) { 
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2  instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name,instanceType.getName());
                attrList.add(AttributeId.clusterName,instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName,instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName,instanceType.getMessageVpn());
                // Admin and operational status are enum values, stored through toString.
                attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus().toString());
                // Any value other than YES reads as false.
                if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) { 
                    attrList.add(AttributeId.autoStart,Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.autoStart,Boolean.FALSE);
                }
                if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) { 
                    attrList.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
                }
                // lostMessages is kept as a string, as in getCacheClusters.
                attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());
                
                // DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name,instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name,instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
                // As in getCacheClusters, the cache DN sits under routerDn and carries the VPN DN
                // among its naming attributes.
                DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name,instanceType.getCacheCluster());
                // The cluster DN here uses only the cluster name, while getCacheClusters passes
                // its whole attribute list.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);
                // The instance DN hangs under the cluster DN, which hangs under the cache DN.
                DistinguishedName dn = createDN(clusterDn,com.dorlavan.im.objects.router.CacheInstance.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
                // Create Instance Details
                com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                // Entries keep the reply's order, and each gets its own name binding lookup.
                instances.add(new ManagedObjectDetails(nb,dn,attrList));
            }
        }
        return instances;
    }

    /**
     * Reports the remote status of cache instances, with the same name, cluster, cache and VPN
     * filters as getCacheInstances.
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) 
        throws IMException 
    {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        
        if(params!=null) { 
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if(instanceNameAttr!=null) { 
                instanceName = (String)instanceNameAttr.getAttrValue();
            }
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if(clusterNameAttr!=null) { 
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if(cacheNameAttr!=null) { 
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if(vpnNameAttr!=null) { 
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) { 
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // remote and status are both added, so this query asks for remote status rather than
        // detail.
        document.getRpc().getShow().getCacheInstance().addNewRemote();
        // Now we will query the remote instances
        document.getRpc().getShow().getCacheInstance().addNewStatus();
        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }
        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }
        
        CacheInstanceRemoteSEMPParser parser = null;
        try {
            // Any exception from the parser constructor is wrapped in an IMException.
            parser = new CacheInstanceRemoteSEMPParser(routerDn,this);
        } catch (Exception e) {
            // The original exception is kept as the cause, and its message becomes the IMException
            // message.
            throw new IMException(e.getMessage(),e);
        }
        // The parser consumes the reply, and the response object itself is not used.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document,parser), "RetrieveCacheInstanceRemoteInfos");
        
        // getInstances returns what the parser collected while reading the reply. This method
        // builds no list of its own.
        return parser.getInstances();
    }

    /**
     * Runs in two phases. One detail query collects every matching client, then paged stats
     * queries attach each client's message discard summary. The result order follows HashMap
     * iteration over the detail results, so it has no defined order.
     */
    protected List<ManagedObjectDetails> getClients( DistinguishedName routerDn, AttributeList params ) throws IMException {
    	
    	ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
    	
    	String clientName = null;
    	String type = null;
    	String userName = null;
    	String vpnName = null;
    	
    	if(params!=null) { 
    		Attribute clientNameAttr = params.get(AttributeId.name);
    		if(clientNameAttr!=null) { 
    			clientName = (String)clientNameAttr.getAttrValue();
    		}
    		Attribute typeAttr = params.get(AttributeId.type);
    		if(typeAttr!=null) { 
    			type = (String)typeAttr.getAttrValue();
    		}
    		Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
    		if(userNameAttr!=null) { 
    			userName = (String)userNameAttr.getAttrValue();
    		}
    		Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
    		if(vpnNameAttr!=null) { 
    			vpnName = (String)vpnNameAttr.getAttrValue();
    		}
    	}
    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
    	
    	// Fetch the matching clients 
    	SEMPProtocolResponse response = null;
    	
    	// The detail query and every stats page below rebuild the same name pattern, using "*"
    	// when no client name was given.
    	if (clientName == null) { 
    		document.addNewRpc().addNewShow().addNewClient().setName("*");
    	} else {
    		document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    	}
    	// Type matching ignores case. "internal" selects static clients, and any other value adds
    	// no type filter at all.
    	if (type != null) {
    		if(type.equalsIgnoreCase("backup")) {
    			document.getRpc().getShow().getClient().addNewBackup();
    		} else if(type.equalsIgnoreCase("internal")) {					
    			document.getRpc().getShow().getClient().addNewStatic();
    		} else if (type.equalsIgnoreCase("primary")){
    			document.getRpc().getShow().getClient().addNewPrimary();
    		}
    	}
    	// The username filter needs both the client-username flag element and the username value.
    	if(userName!=null) {
    		document.getRpc().getShow().getClient().addNewClientUsername();
    		document.getRpc().getShow().getClient().setUsername(userName);
    	}
    	if(vpnName!=null) {
    		document.getRpc().getShow().getClient().setVpnName(vpnName);
    	}
    	
    	// Fetch client details - using IM Client Attributes format for Client details
    	document.getRpc().getShow().getClient().addNewDetail();
    	ClientsSEMPParser clientsParser = null;
    	try { 
    		// ClientsSEMPParser gets null as its third argument, while the stats parsers below
    		// share one paging filter.
    		clientsParser = new ClientsSEMPParser(routerDn, this, null);
    	} catch (Exception e) {
    		throw new IMException(e.getMessage(), e);
    	}
    	// The parser fills the client map while reading the reply. The response object is not read
    	// afterwards.
    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,clientsParser),false);               
    	// The keys of this map are matched against the keys of each page's discard summaries, so
    	// both parsers must key a client the same way.
    	HashMap<String,ManagedObjectDetails> retMap = clientsParser.getClients();
    	
    	int count = 1000; // Page size for the stats queries
    	// The cursor starts empty. It is refreshed from the filter after every page.
    	String vrIndex = null;
    	String nameIndex = null;
    	long vpnIdIndex = -1;
    	ClientPagingFilter filter = null;
    	// The filter carries the same name, VPN, type and username patterns as the queries. It
    	// starts with an empty cursor and a page size of count.
    	filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
    	// keys records which clients are already in the result, so a client that appears on
    	// several pages is added only once.
    	HashSet<String> keys = new HashSet<String>();
    	
    	// Upper bound on stats pages, so a cursor that never ends cannot loop forever. For
    	// example, 2500 clients from the detail query give 2500/1000 + 2 = 4. The counter is
    	// checked before it is incremented, so the loop then runs at most 5 times.
    	int counterMax = (retMap.size()/count)+2;
    	int counter = 0;
        // The loop ends when the filter reports a count of 0 after a page, or when the page budget
        // is spent, whichever comes first.
        while(count > 0 && counter <= counterMax) {
            // Example: with 2500 clients and pages of 1000, three pages can carry every key. If
            // the filter then reports count 0 the loop ends. Otherwise it stops once counter
            // passes counterMax.
            counter++;
            document = IM_SEMPProtocolTRAdapterd34.newDocument();
            if (clientName == null) { 
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
	    	// stats replaces detail here. The name, type, username and VPN elements repeat the
	    	// detail query, so both queries carry the same filters.
	    	document.getRpc().getShow().getClient().addNewStats();
	    	if (type != null) {
	            if(type.equalsIgnoreCase("backup"))
	            	document.getRpc().getShow().getClient().addNewBackup();
	            else if(type.equalsIgnoreCase("internal"))					
	                document.getRpc().getShow().getClient().addNewStatic();
	            else if (type.equalsIgnoreCase("primary"))	
	                document.getRpc().getShow().getClient().addNewPrimary();
	    	}
	        if(userName!=null) {
	            document.getRpc().getShow().getClient().addNewClientUsername();
	            document.getRpc().getShow().getClient().setUsername(userName);
	        }
	        if(vpnName!=null)
	            document.getRpc().getShow().getClient().setVpnName(vpnName);
	        // The following-client cursor is sent only when all three parts are set. The first
	        // page has none of them, so it starts from the beginning.
	        if(vrIndex!=null && vrIndex.length()>0 && nameIndex!=null && nameIndex.length()>0 && vpnIdIndex>=0) {
	            document.getRpc().getShow().getClient().addNewFollowingClient();
	            document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
	            document.getRpc().getShow().getClient().setFcClientName(nameIndex);
	            document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
	        }
	        // count is positive here because the loop guard requires it, so every page carries a
	        // count element.
	        if(count>0) {
	            document.getRpc().getShow().getClient().addNewCount();
	            document.getRpc().getShow().getClient().setNumElements(count);
	        }        
	        
	        ClientTotalMsgDiscardsSEMPParser parser = null;
	        try { 
	            // The same filter object goes to every page's parser. That is how the cursor read
	            // back below moves forward between pages.
	            parser = new ClientTotalMsgDiscardsSEMPParser(filter);
	        } catch (Exception e) {
	            throw new IMException(e.getMessage(),e);
	        }
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);              
	           
	        // Each page's map holds only the clients on that page. The merge below looks every
	        // detail client up in it.
	        HashMap<String,ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
	        
	        // Merge received information and add it to the final result.
	        Iterator<?> it = retMap.entrySet().iterator();
	        while (it.hasNext()) { 
	        	Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
	        	ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
	        	ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
	        	// A client found by the detail query is left out of the returned list if no stats
	        	// page ever carries its key.
	        	if (discards != null) { 
	        		// The whole retMap is rescanned after every page, so keys records which
	        		// clients are already in the result. Each client is added only once, on the
	        		// first page that carries its discard summary.
	        		if(!keys.contains((String)entry.getKey())) {
	        			// The summary is added to the ManagedObjectDetails held in the client map,
	        			// so the object returned is the one the detail parser built.
	        			mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary,discards);
	        			clients.add(mo);
	        			keys.add((String)entry.getKey());
	        		}
	        	}
	        }
	        // The next page size and the following-client cursor are read back from the filter
	        // object that was handed to the parser.
	        count = filter.getCount();
	        // A null or empty index, or a negative VPN id, stops the following-client element from
	        // being sent on the next page.
	        vrIndex = filter.getVrIndex();
	        nameIndex = filter.getNameIndex();
	        vpnIdIndex = filter.getVpnIdIndex();	        
	    }
    	// Clients appear in the order in which their first stats page was merged.
    	return clients;
    }

	/**
	 * Sorted per-client statistics, filtered like getClients. Returns the map
	 * ClientSortedStatsSEMPParser builds from the reply.
	 */
	protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats( DistinguishedName routerDn, AttributeList params )
	    throws IMException 
	{
	    Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = 
	        new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
	    
	    String clientName = null;
	    String type = null;
	    String userName = null;
	    String vpnName = null;
	    StringBuilder statsToShow = null;
	    StringBuilder statsToSortBy = null;
	    boolean clearHighWaterMarks = false;
	    int numElements = -1;
	    
	    if(params!=null) { 
	        Attribute clientNameAttr = params.get(AttributeId.name);
	        if(clientNameAttr!=null) { 
	            clientName = (String)clientNameAttr.getAttrValue();
	        }
	        Attribute typeAttr = params.get(AttributeId.type);
	        if(typeAttr!=null) { 
	            type = (String)typeAttr.getAttrValue();
	        }
	        Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
	        if(userNameAttr!=null) { 
	            userName = (String)userNameAttr.getAttrValue();
	        }
	        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
	        if(vpnNameAttr!=null) { 
	            vpnName = (String)vpnNameAttr.getAttrValue();
	        }
	        Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
            if (statsToShowAttr != null) {
                // The value must be a Set of AttributeId objects, and each element is cast to
                // AttributeId as it is read.
                Set<?> statsToShowAttrValue = (Set<?>) statsToShowAttr.getAttrValue();
	            // An empty set leaves statsToShow null, so no stats-to-show element is sent.
	            if (statsToShowAttrValue.size() > 0) {
	                statsToShow = new StringBuilder();
	                boolean addComma = false;
                    // Only ids found in ClientSortedStatsAttributeIdMap are written out as SEMP
                    // keywords, comma-joined in the set's iteration order.
                    Iterator<?> it = statsToShowAttrValue.iterator();
	                // Example: a set of numSubscriptions and uptime writes only
	                // "num-subscriptions", because uptime has no map entry, and no comma is added.
	                while (it.hasNext()) {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
	                    if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
	                        if (addComma)
	                            statsToShow.append(",");
	                        statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
	                        addComma = true;
	                    }
	                }
	            }
	        }	
            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
	        if (statsToSortByAttr != null) {
                Set<?> statsToSortByAttrValue = (Set<?>) statsToSortByAttr.getAttrValue();
	            // Built the same way as statsToShow: only mapped ids, joined with commas. An empty
	            // set leaves it null.
	            if (statsToSortByAttrValue.size() > 0) {
	                statsToSortBy = new StringBuilder();
	                boolean addComma = false;
                    Iterator<?> it = statsToSortByAttrValue.iterator();
	                while (it.hasNext()) {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
	                    if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
	                        if (addComma)
	                            statsToSortBy.append(",");
	                        statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
	                        addComma = true;
	                    }
	                }
	            }
	        }
	        Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
	        // The value is unboxed from Boolean, so a null value in the attribute throws
	        // NullPointerException.
	        if (clearHighWaterMarksAttr != null)
	            clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
	        Attribute numElementsAttr = params.get(AttributeId.numElements);
	        if(numElementsAttr != null)
	            numElements = (Integer) numElementsAttr.getAttrValue();
	    }
	    // A count of 0 returns the empty map without a query. An absent count stays at -1, and
	    // like any negative value it sends no count element.
	    if(numElements == 0) {
	    	// No need for query.
	    	// Return the empty map.
	    	return clientSortedStats;
	    }
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
	    
	    SEMPProtocolResponse response = null;
	    
	    // The name, type, username and VPN elements are built the same way as in getClients.
	    if (clientName == null) { 
	        document.addNewRpc().addNewShow().addNewClient().setName("*");
	    } else {
	        document.addNewRpc().addNewShow().addNewClient().setName(clientName);
	    }
	    if (type != null) {
	        if(type.equalsIgnoreCase("backup"))
	            document.getRpc().getShow().getClient().addNewBackup();
	        else if(type.equalsIgnoreCase("internal"))                 
	            document.getRpc().getShow().getClient().addNewStatic();
	        else if (type.equalsIgnoreCase("primary"))    
	            document.getRpc().getShow().getClient().addNewPrimary();
	    }
	    if(userName!=null) {
	        document.getRpc().getShow().getClient().addNewClientUsername();
	        document.getRpc().getShow().getClient().setUsername(userName);
	    }
	    if(vpnName!=null) {
	        document.getRpc().getShow().getClient().setVpnName(vpnName);
	    }
        // sortedStats selects this query form, and the show, sort, clear and count elements below
        // refine it.
        document.getRpc().getShow().getClient().addNewSortedStats();
        if (statsToShow != null && statsToShow.length() > 0)
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
        // Example: a sort set holding only unmapped ids leaves an empty builder, and the length
        // check keeps the sort-by element out of the query.
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
        }
        // The clear element is added only for TRUE. It rides on the same show query, so clearing
        // happens in the same request as the read.
        if (clearHighWaterMarks)
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }        
        
        ClientSortedStatsSEMPParser parser = null;
        try { 
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(),e);
        }
        
        // The response object is not read. The parser holds the result.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        // The result comes from the parser. The local LinkedHashMap is returned only in the
        // count-0 case.
        return parser.getSortedStats();
	}

	/**
	 * A NameMsgVpnPagingFilter, when given, replaces the name and msgVpnName parameters and
	 * carries the cursor and page size. Without one, a single unpaged query is sent.
	 */
	protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
		
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		// A count of -1 marks that no paging filter was given. It sends no count element and does
		// not trigger the early return.
		int count = -1;
		
		if(params!=null) { 
	        Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
	        if (filterAttr != null) {
	            pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
	            nameIndex = pageFilter.getNameIndex();
	            vpnIdIndex = pageFilter.getVpnIdIndex();
	            // With a filter, the count, the cursor and both patterns all come from the filter
	            // object.
	            count = pageFilter.getCount();
	            jndiName = pageFilter.getNamePattern();
	            vpnName = pageFilter.getVpnPattern();
	        } else { 
	            Attribute jndiNameAttr = params.get(AttributeId.name);
	            if(jndiNameAttr!=null) { 
	                jndiName = (String)jndiNameAttr.getAttrValue();
	            }
	            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
	            if(vpnNameAttr!=null) { 
	                vpnName = (String)vpnNameAttr.getAttrValue();
	            }
	        }
		}
		
		// A count of 0 means paging has already reached the end, so no query is sent.
		if(count==0) {
	        // No need for query.
	        // Return the empty list.
	        return cfs;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
        // The connection-factory element holds the name, VPN, cursor and count set below.
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A missing or empty name matches everything with "*", and an empty VPN name adds no VPN
        // filter.
        if (jndiName == null || jndiName.length()== 0) {
            // "*" is also sent when the filter's name pattern is empty.
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        } else {
    		document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
        } 
        if (vpnName != null && vpnName.length()>0) {
        	document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        }
        // The cursor is sent only when both parts are set, so a fresh filter starts from the first
        // entry.
        if(nameIndex!=null && nameIndex.length() >0 && vpnIdIndex >= 0) {
            // Example: a filter with name index "cf1" but vpnIdIndex -1 sends no following
            // element, so the query starts from the first entry.
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        // A negative count sends no count element.
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }
    	
    	JNDIObjectSAXParser parser = null;
        try { 
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
    	final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");
    	// getObjectList may return null. Both null and an empty list give an empty result.
    	JNDIObjectList objectList = parser.getObjectList();
    	if(objectList!=null && objectList.getJNDIObjects().size() > 0) { 
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext()) {
			 	JNDIObject obj = it.next();
				// Create the AttributeList
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name,obj.getJNDIName());
				// A connection factory reports only its JNDI name and VPN name, with no physical
				// name.
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());
			
                // Create the parent dn
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name,obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
                // The JNDI store DN is keyed only by its message VPN DN.
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                	
                // Create the DN
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                // Create the ManagedObjectDetails
                com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb,dn,attrs));
        	}
    	}
    	
    	// update the paging attrs if requested.
    	if (pageFilter != null) {
    		// A response document means more entries remain. It is read as an RpcDocument whose
    		// index params become the next cursor; without one the cursor is cleared.
    		if (response.getDocument() != null) {
    			document = (RpcDocument) response.getDocument();
    			nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
    			vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();     
    			// The filter object came from the caller's parameter list, so these setters are
    			// how the next call resumes where this one stopped.
    			pageFilter.setNameIndex(nameIndex);
    			pageFilter.setVpnIdIndex(vpnIdIndex);   			
    		} else {
    			// No more entries.
    			pageFilter.setNameIndex(null);
    			pageFilter.setVpnIdIndex(-1);
    			// Only a positive count is set to 0, so a filter whose count is already 0 or
    			// negative keeps it. Topics and queues set 0 unconditionally.
    			if(pageFilter.getCount() > 0) {
    				pageFilter.setCount(0);
    			}
    		}
		}
		return cfs;
	}

	protected List<ManagedObjectDetails> getJMSTopics( DistinguishedName routerDn, AttributeList params ) throws IMException {
		ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
		
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		
		if(params!=null) { 
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if (filterAttr != null) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
			    nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
			    jndiName = pageFilter.getNamePattern();
			    vpnName = pageFilter.getVpnPattern();
			} else { 
				Attribute jndiNameAttr = params.get(AttributeId.name);
				if(jndiNameAttr!=null) { 
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr!=null) { 
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}

		if(count==0) {
	    	// No need for query.
	    	// Return the empty list.
	    	return topics;
	    }
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		// Same query shape as connection factories, on the topic element.
		document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
		if (jndiName == null || jndiName.length()== 0) {
			document.getRpc().getShow().getJndi().getTopic().setName("*");
		} else {
			document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
		} 
		if (vpnName != null && vpnName.length()>0) {
			document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
		}
		if(nameIndex!=null && nameIndex.length() >0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
			document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
		}
		// Example: a filter with count 50 and no cursor sends count 50 and no following element. A
		// response document sets the next cursor. Without one, the cursor is cleared and count is
		// set to 0, so the next call returns at once.
		if (count > 0) {
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
		}
    	
    	JNDIObjectSAXParser parser = null;
        try { 
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
    	final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");
    	JNDIObjectList objectList = parser.getObjectList();
    	if(objectList!=null && objectList.getJNDIObjects().size() > 0) { 
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext()) {
			 	JNDIObject obj = it.next();
				// Create the AttributeList
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name,obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());

	            // A missing physical-name property gives the null value.
	            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");

	            // Create the attrList for the Topic.
	            if(physicalNameStr!=null) {
	                attrs.add(AttributeId.physicalName,physicalNameStr);
	            } else {
	                attrs.add(AttributeId.physicalName,NullAttributeValue.onlyInstance);
	            }
	            
	            // Create the parent dn
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name,obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                	
                // Create the DN
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                // Create the ManagedObjectDetails
                com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                topics.add(new ManagedObjectDetails(nb,dn,attrs));
        	}
    	}
    	
    	// update the paging attrs if requested.
    	if (pageFilter != null) {
    		// Same cursor update as for connection factories, but the count is always set to 0 at
    		// the end.
    		if (response.getDocument() != null) {
    			// The cursor is read from the topic branch of the returned document, not the
    			// connection-factory branch.
    			document = (RpcDocument) response.getDocument();
	        	nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
	    		vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();     
	    		pageFilter.setNameIndex(nameIndex);
	        	pageFilter.setVpnIdIndex(vpnIdIndex);   			
    		} else {
    			// No more entries.
    			pageFilter.setNameIndex(null);
    			pageFilter.setVpnIdIndex(-1);
	    		pageFilter.setCount(0);
    		}
    	}
		return topics;
	}

	protected List<ManagedObjectDetails> getJMSQueues( DistinguishedName routerDn, AttributeList params ) throws IMException {
		ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
		
		String jndiName = null;
		String vpnName = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		if(params!=null) { 
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if (filterAttr != null) {
				pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
			    nameIndex = pageFilter.getNameIndex();
				vpnIdIndex = pageFilter.getVpnIdIndex();
				count = pageFilter.getCount();
			    jndiName = pageFilter.getNamePattern();
			    vpnName = pageFilter.getVpnPattern();
			} else { 
				Attribute jndiNameAttr = params.get(AttributeId.name);
				if(jndiNameAttr!=null) { 
					jndiName = (String)jndiNameAttr.getAttrValue();
				}
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr!=null) { 
					vpnName = (String)vpnNameAttr.getAttrValue();
				}
			}
		}
		
		if(count==0) {
	    	// No need for query.
	    	// Return the empty list.
	    	return queues;
	    }

		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		// Same query shape again, on the queue element.
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
		if (jndiName == null || jndiName.length()== 0) {
			document.getRpc().getShow().getJndi().getQueue().setName("*");
		} else {
			document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
		} 
		if (vpnName != null && vpnName.length()>0) {
			document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
		}
		if(nameIndex!=null && nameIndex.length() >0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}
		if (count > 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}
    	
    	JNDIObjectSAXParser parser = null;
        try { 
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
    	final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");
    	JNDIObjectList objectList = parser.getObjectList();
    	if(objectList!=null && objectList.getJNDIObjects().size() > 0) { 
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while(it.hasNext()) {
			 	JNDIObject obj = it.next();
				// Create the AttributeList
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name,obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName,obj.getVpnName());

	            // Same physical-name handling as topics. A queue without the property reports the
	            // null value.
	            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");

	            // Create the attrList for the Queue.
	            if(physicalNameStr!=null) {
	                attrs.add(AttributeId.physicalName,physicalNameStr);
	            } else {
	                attrs.add(AttributeId.physicalName,NullAttributeValue.onlyInstance);
	            }
	            
	            // Create the parent dn
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name,obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn,vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                // Create the DN
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                // Create the ManagedObjectDetails
                com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb,dn,attrs));
			}
    	}

    	// update the paging attrs if requested.
    	if (pageFilter != null) {
    		// As for topics, a missing response document clears the cursor and sets count to 0
    		// unconditionally.
    		if (response.getDocument() != null) {
    			document = (RpcDocument) response.getDocument();
	        	nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
	    		vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();     
	    		pageFilter.setNameIndex(nameIndex);
	    		pageFilter.setVpnIdIndex(vpnIdIndex);   			
    		} else {
    			// No more entries.
    			pageFilter.setNameIndex(null);
    			pageFilter.setVpnIdIndex(-1);
    			pageFilter.setCount(0);
    		}
    	}
		return queues;
	}

	/**
	 * Lists the RADIUS servers of every profile matching profileName, or "*" when it is absent.
	 * Each server is named under its profile's DN.
	 */
	protected List<ManagedObjectDetails> getRadiusServers( DistinguishedName routerDn, AttributeList params ) 
	    throws IMException {
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		
		int index = -1; // Only retrieve a radius server with this index.
		String profileName = null;

		if(params!=null) { 
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null) {
				// index must be an Integer when present. The default of -1 keeps every server.
				index = ((Integer)indexAttr.getAttrValue()).intValue();
			} 
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr!=null) { 
				profileName = (String)profileNameAttr.getAttrValue();
			}
		}
	
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewShow().addNewRadiusProfile();
		// A given profile name is sent unchanged. Without one, "*" queries every profile.
		if (profileName != null) {
		    document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		} else {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}
		
    	final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");
    	
    	RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
    	int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
   	    if(numProfiles > 0) {
    	    for(int c = 0; c < numProfiles; c++) {
	            RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
	            // A profile with no servers contributes nothing, and the loop moves on to the next
	            // profile.
	            int numServers = profileType.sizeOfRadiusServerArray();
		        if(numServers > 0) {
		            for(int i = 0;i<numServers;i++) { 
		            	// A negative index keeps every server. Otherwise only servers with that
		            	// index are kept, in every matching profile.
		            	if(index<0 || index==profileType.getRadiusServerArray(i).getIndex()) {
			                // Create the AttributeList
			                AttributeList attrList = new AttributeList();
				            attrList.add(AttributeId.ipPort,profileType.getRadiusServerArray(i).getIpPort());
				            // Example: index 2 with profiles A and B returns server 2 of each
				            // profile that has one, each under its own profile DN.
				            attrList.add(AttributeId.index,new Integer(profileType.getRadiusServerArray(i).getIndex()));
				            attrList.add(AttributeId.profileName,profileType.getProfileName());
				            // Create the DN
                            DistinguishedName profileDn = createDN(routerDn,com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());	
				            DistinguishedName dn = createDN(profileDn,com.dorlavan.im.objects.router.RadiusServer.class,  attrList);
				            attrList.add(dn.getRDN().getAVA(0));
				            // Create the ManagedObjectDetails
				            com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				            radiusServers.add(new ManagedObjectDetails(nb,dn,attrList));
		            	}
		            }
		        }
	        }
    	}
	    return radiusServers;
	}

	protected List<ManagedObjectDetails> getLdapServers( DistinguishedName routerDn, AttributeList params )
            throws IMException {
	    ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

	    int index = -1; // Only retrieve a ldap server with this index.
	    String profileName = null;

	    if(params!=null) {
	        Attribute indexAttr = params.get(AttributeId.index);
	        if (indexAttr != null) {
	            index = ((Integer)indexAttr.getAttrValue()).intValue();
	        }
	        Attribute profileNameAttr = params.get(AttributeId.profileName);
	        if(profileNameAttr!=null) {
	            profileName = (String)profileNameAttr.getAttrValue();
	        }
	    }

	    RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
	    document.addNewRpc().addNewShow().addNewLdapProfile();
	    // Same profile-name rule and "*" default as the RADIUS query.
	    if (profileName != null) {
	        document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
	    } else {
	        document.getRpc().getShow().getLdapProfile().setProfileName("*");
	    }

	    final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

	    RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
	    int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
	    if(numProfiles > 0) {
	        for(int c = 0; c < numProfiles; c++) {
	            final LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
	            // Profiles without an ldap-servers element contribute nothing.
	            if (profileType.isSetLdapServers()) {
		            int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
		                if(numServers > 0) {
		                    for(int i = 0;i<numServers;i++) {
		                        if(index<0 || index==profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
		                            // Create the AttributeList
		                            AttributeList attrList = new AttributeList();
		                            attrList.add(AttributeId.ldapUri,profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
		                            attrList.add(AttributeId.index,new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
		                            // Optional counters and error times become the null value when
		                            // the reply omits them. The last-error strings are copied as
		                            // given.
		                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
		                                // Connection counts are boxed as Integer when present.
		                                attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
		                            } else {
		                                attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
		                            }
		                            attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
		                            if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
		                                attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
		                            } else {
		                                attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
		                            }
		                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
		                                attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
		                            } else {
		                                attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
		                            }
		                            attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
		                            if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
		                                attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
		                            } else {
		                                attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
		                            }
		                            attrList.add(AttributeId.profileName,profileType.getProfileName());
		                            // Create the DN
		                            final DistinguishedName profileDn = createDN(routerDn,com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
		                            final DistinguishedName dn = createDN(profileDn,com.dorlavan.im.objects.router.LdapServer.class,  attrList);
		                            attrList.add(dn.getRDN().getAVA(0));
		                            // Create the ManagedObjectDetails
		                            com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		                            ldapServers.add(new ManagedObjectDetails(nb,dn,attrList));
		                        }
		                    }
		                }
	            }
	        }
	    }
	    return ldapServers;
	}

	protected List<ManagedObjectDetails> getMemorySlotInfos( DistinguishedName routerDn, AttributeList params ) 
	    throws IMException {
	    ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
	    // MemoryConfig is a single child of the router, so its DN needs no naming attributes.
	    DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
	    String name = null; // not specifying name means don't filter.
	    
	    if(params!=null) { 
	        Attribute profileNameAttr = params.get(AttributeId.name);
	        if(profileNameAttr!=null) { 
	            name = (String)profileNameAttr.getAttrValue();
	        }
	    }
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
	    // show memory takes no slot filter, so filtering by name happens while the reply is read.
	    document.addNewRpc().addNewShow().addNewMemory();
	    
	    final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
	    
	    RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
	    // A reply without a slot-infos element gives an empty list.
	    if(replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) { 
	        int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
	        for(int i = 0;i<num;i++) { 
	            // The slot name filter below is an exact, case-sensitive match.
	            RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
	            // Filter by slot name if one was given
	            if (name==null || name.equals(info.getSlot())) { 
		            // Create the attribute list
		            AttributeList attrList = new AttributeList();
		            attrList.add(AttributeId.name, info.getSlot());
		            // nabBufferLoadFactor is boxed as a Long.
		            attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
		            // Now create the dn.
		            DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
		            attrList.add(dn.getRDN().getAVA(0));
		            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		            slotInfos.add(new ManagedObjectDetails(nb,dn,attrList));
	            }
	        }
	    }
	    return slotInfos;
	}
	
	/**
	 * Reports one circuit pack per slot. DNs run chassis, fabric, slot and circuit pack, and each
	 * holder level is keyed by equipmentHolderId.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) 
	    throws IMException {

	    ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
	    // params is not read. The chassis DN uses an empty attribute list, like the MemoryConfig
	    // parent in getMemorySlotInfos.
	    DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
	    document.addNewRpc().addNewShow().addNewHardware();
	    
		final SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
		
		RpcReplyDocument replyDocument = ((RpcReplyDocument)response.getDocument());
		// One circuit pack per slot of each fabric
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
		for(int fabricIndex = 0;fabricIndex < numOfFabric;fabricIndex++) { 
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
			AttributeList attrList = new AttributeList();
			// The fabric number is narrowed to int for the id.
			attrList.add(AttributeId.equipmentHolderId,new Integer(fabricInfo.getFabricNumber()));			
			// A fabric is an EquipmentHolder under the chassis, which is itself an EquipmentHolder
			// under the router.
			DistinguishedName fabricDn = createDN(chassisDn,com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

			int numOfSlot = fabricInfo.sizeOfSlotArray();
			
			for(int slotIndex = 0;slotIndex < numOfSlot; slotIndex++) {
		    	attrList = new AttributeList();
		    	// The holder id is the slot's position in the reply, not the reported slot number.
		    	// The third slot element gets id 3, while slotNum keeps the reported value.
		    	attrList.add(AttributeId.equipmentHolderId,new Integer(slotIndex+1)); // slot ids start from 1
		    	DistinguishedName slotDn = createDN(fabricDn,com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
		    	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);

		    	attrList = new AttributeList();
		    	// Create a circuitpack
		        attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber()); 
		        // Without a card type, the NIC info is reported as the circuit pack type.
		        if (slotInfo.isSetCardType()) {
		            attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
		        } else {
		            attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());	
		        }
		        if (slotInfo.isSetProduct()) { 
		            attrList.add(AttributeId.productNumber, slotInfo.getProduct());            
		        } else {
		            // A slot without a product reports the null value rather than leaving the
		            // attribute out.
		            attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);  
		          
		        }
		        // The circuit pack DN is built from the slot number, type and product, and its RDN
		        // value is then added back to the list.
		        DistinguishedName circuitPackDn = createDN(slotDn,com.dorlavan.im.objects.router.CircuitPack.class, attrList);
		        attrList.add(circuitPackDn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
		        slotInfos.add(new ManagedObjectDetails(nb,circuitPackDn,attrList));	    		    	
		    }
		}
		// Results run fabric by fabric, and within each fabric slot by slot in reply order.
		return slotInfos;
	}

	/**
	 * Lists the remote VPNs of message VPN bridges. Paging works as in the JMS queries, except the
	 * filter is handed to the parser.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params)
	    throws IMException 
	{
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		// A count of -1 means no paging filter. A null typeIndex and a localServiceId of -1 mean
		// there is no cursor yet.
		int count = -1;
		
		if(params!=null) { 
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null) {
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else { 
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if(bridgeNameAttr!=null) { 
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr!=null) { 
					type = (String)typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr!=null) { 
					vpnName = (String)localVpnNameAttr.getAttrValue();
				}
			}
		}
		// A count of 0 ends paging without a query.
		if(count==0) {
	    	// No need for query.
	    	// Return the empty list.
	    	return remoteVpns;
	    }
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		if (bridgeName == null || bridgeName.length()== 0) {
		    // A missing or empty bridge name queries every bridge with "*".
		    document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		} else {
		    document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}
		
		// Only "Backup" in any case selects backup bridges, and any other non-null type selects
		// primary.
		if (type != null) {
	        // Example: an empty type string is non-null and not "Backup", so it adds the primary
	        // element rather than no element.
	        if(type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
	    		document.getRpc().getShow().getBridge().addNewBackup();
	    	} else {
	    		document.getRpc().getShow().getBridge().addNewPrimary();
	    	}
	    } 
	    
	    if (vpnName != null && vpnName.length()>0) {
	        // An empty VPN pattern adds no VPN element, the same as a missing one.
	        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
	    }
	    
	    // The following-bridge cursor needs the name, the local service id and the type index. The
	    // type picks the following-backup or following-primary form.
	    if(nameIndex!=null && nameIndex.length() >0 && localServiceId >= 0 && typeIndex!=null && typeIndex.length()>0) {
	        document.getRpc().getShow().getBridge().addNewFollowingBridge();
	        document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
	        document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }            
        }
		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			// A count of -1 sends no count element, so the query is not paged.
			document.getRpc().getShow().getBridge().setNumElements(count);
		}
		
		document.getRpc().getShow().getBridge().addNewDetail();		
    	RemoteMessageVPNSEMPParser parser = null;
        try { 
            // The parser receives the filter, which may be null. This method makes no cursor
            // update of its own.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(),e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");
      
		// The result is whatever the parser collected. The response object is not read.
		return parser.getRemoteVpns();
	}

	/**
	 * Same filtering and paging as getRemoteMessageVpns, but asks for stats instead of detail.
	 */
	protected List<ManagedObjectDetails> getMessageVpnBridgeStats( DistinguishedName routerDn, AttributeList params ) throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;
				
		if(params!=null) { 
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if (filterAttr != null) {
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else { 
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if(bridgeNameAttr!=null) { 
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr!=null) { 
					type = (String)typeAttr.getAttrValue();
				}
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr!=null) { 
					vpnName = (String)localVpnNameAttr.getAttrValue();
				}
			}
		}
		// A filter whose count is 0 returns an empty list at once, as for remote VPNs.
		if(count==0) {
	    	// No need for query.
	    	// Return the empty list.
	    	return remoteVpns;
	    }
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();
		if (bridgeName == null || bridgeName.length()== 0) {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		} 
		if (type != null) {
		    if(type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
	    		document.getRpc().getShow().getBridge().addNewBackup();
	    	else
	    		document.getRpc().getShow().getBridge().addNewPrimary();
		}
		if (vpnName != null && vpnName.length()>0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		if(nameIndex!=null && nameIndex.length() >0 && localServiceId >=0  && typeIndex!=null && typeIndex.length()>0) {
			document.getRpc().getShow().getBridge().addNewFollowingBridge();
			document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
			document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}
		
		// stats is the one element that differs from the remote-VPN query, which adds detail
		// instead.
		document.getRpc().getShow().getBridge().addNewStats();		
		MessageVPNBridgeStatsSEMPParser parser = null;
		try { 
			parser = new MessageVPNBridgeStatsSEMPParser(routerDn,this,pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");
	  
		// The parser built the list, and this method returns it as is.
		return parser.getVpnBridgeStats();
	}

	protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params)
	    throws IMException
	{
			
		String vpnName = null;
		
		if(params!=null) { 
			Attribute nameAttr = params.get(AttributeId.name);
			if(nameAttr!=null) { 
				vpnName = (String)nameAttr.getAttrValue();
			}
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd34.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn();
		// A missing or empty VPN name matches all VPNs with "*".
		if (vpnName == null || vpnName.length()== 0) {
		    // "*" queries every message VPN. A given name is sent unchanged.
		    document.getRpc().getShow().getMessageVpn().setVpnName("*");
		} else {
		    document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		
		document.getRpc().getShow().getMessageVpn().addNewStats();		
		MessageVPNStatsSEMPParser parser = null;
		try { 
			parser = new MessageVPNStatsSEMPParser(routerDn, this);
		} catch (Exception e) {
		    throw new IMException(e.getMessage(), e);
		}
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");
	  
		// The parser built the stats list from the reply. The response object is not read.
		return parser.getVpnStats();
	}

	/**
	 * Public wrapper around createDN for use by other classes.
	 * @param parent
	 * @param subordinateObjClass
	 * @param attrList
	 * @return the created DN
	 * @throws MissingAttributeValueException
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
	    throws MissingAttributeValueException
	{
	    // Delegates with the same arguments and returns createDN's result unchanged. A missing
	    // naming value surfaces as MissingAttributeValueException.
	    return createDN(parent, subordinateObjClass, attrList); 
	}
    
    /**
     * Public wrapper around createDN for use by other classes.
     * @param parent
     * @param subordinateObjClass
     * @param attrId
     * @param attrValue
     * @return the created DN
     * @throws MissingAttributeValueException
     */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
	    throws MissingAttributeValueException
	{
	    // Single-attribute form. The DN is keyed by one id and value, as getObject does for
	    // routing interfaces.
	    return createDN(parent, subordinateObjClass, attrId, attrValue); 
	}
}
