/*
 * Maps the router managed object onto SEMP XML requests and replies. A static initialiser builds
 * one shared ManagedObjectMetadata that lists the router's child name bindings, its attributes and
 * the actions it accepts, and every instance sends its documents through the inherited
 * m_protocolAdapter. getObject collects the router's attributes through a fixed chain of show
 * queries, and the request filter skips some of them or leaves them null. performRequest applies
 * replaced attributes first and set-to-default ids second, and connection changes end in
 * updateConnection. performAction dispatches on the exact action name to a helper that either
 * sends one command or runs a query, then turns the reply or a parser's output into
 * ManagedObjectDetails with generated DNs.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.LdapProfileType;
import sempSchemaTrV6_2.MONTHNAMEPARAM;
import sempSchemaTrV6_2.RadiusProfileType;
import sempSchemaTrV6_2.RedundancyInfoType;
import sempSchemaTrV6_2.RedundancyMismatchInfoType;
import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;
import sempSchemaTrV6_2.VIRTUALROUTERINDEXPARAM;

/**
 * SEMP adapter for the router object. It holds the router's name bindings and attribute and action
 * metadata, reads its state through a series of show queries, applies changes as separate SEMP
 * sets, and dispatches router-level actions.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

    /**
     * Maps AttributeId names to the stat names written into a sorted-stats query. Only the ids
     * listed here can be shown or sorted by.
     */
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

    /**
     * Shared by every Router instance and filled once by the static initialiser. getMetadata
     * returns this reference. setToDefaultRouterAttrs reads the connection defaults back from it,
     * so whatever Meta holds when a reset runs decides the values that are restored.
     */
    public static ManagedObjectMetadata Meta;

    static {
        // Keys are attribute name strings, not AttributeId objects, because getClientSortedStats
        // looks each requested id up through getAttributeName(). Sixteen ids are mapped here. A
        // new sortable or showable stat needs only a new entry in this block, since the lookup
        // loops read the map without naming any id.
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

        // Meta is built in the static initialiser after the stats map. An exception in
        // InitializeMeta fails class initialisation, and every later use of Router fails too.
        Meta = InitializeMeta();
    }

    /**
     * Builds the router's metadata once: subordinate name bindings, attribute metadata, and the
     * actions performAction accepts.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Each row holds the name binding name, the subordinate class, its identifying attribute,
        // the maximum object count, and the DN generator. A null count or null generator is passed
        // through to ManagedObjectMetadata as given.
        Object[][] nbMappings = {
            /* NameBinding Name, ClassName, identifying AttributeId, maxObjects, DN Generator */
            { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }, 

            { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), 
                new ListDNGenerator(new AttributeId[]{ AttributeId.user, AttributeId.userType })  },

            { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null },

            { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null },

            { "GlobalRoutingModuleConfig-Router", com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class, 
                AttributeId.globalRoutingModuleCfgId, null, null },

            { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null },

            { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null,
              new AttributeDNGenerator(AttributeId.name) },

            { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },

            { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), 
                new AttributeDNGenerator(AttributeId.ipAddress) },

            { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), 
                new AttributeDNGenerator(AttributeId.name) },

            { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), 
                new AttributeDNGenerator(AttributeId.name) },

            { "NameServer-Router", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(5), 
                new AttributeDNGenerator(AttributeId.ipAddress) },

            { "Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, 
                new AttributeDNGenerator(AttributeId.diskNumber)  },

            { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null, 
                new AttributeDNGenerator(AttributeId.interfaceId) },

            { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5),
                new AttributeDNGenerator(AttributeId.interfaceId) },

            { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, 
                new AttributeDNGenerator(AttributeId.serviceName) },

            { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null,
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), 
                new AttributeDNGenerator(AttributeId.name) },

            { "VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) },

	        { "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5), 
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null,
                new AttributeDNGenerator(AttributeId.name) },

            { "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },

            { "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null },

	        { "Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5), 
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

	        { "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5), 
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },

            { "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null },

            { "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null },

            { "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null },

            { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5),
                    new MsgVpnBridgeDNGenerator() },

            { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5), 
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },

            { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, 
                new AttributeDNGenerator(AttributeId.name)  },

            { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null },

            { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null },

            { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, 
                    new MessageVPNDNGenerator() },

            { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5), 
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },

            { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null,
                    new NoSubscriptionMatchLogDNGenerator() },

            { "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null },

            { "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null },

            { "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null,
                    new ConfigSyncDbEntryDNGenerator() },

            { "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null },

            { "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null,
                    new AttributeDNGenerator(AttributeId.fileName) },

            { "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null },

            { "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null },

            { "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null },
        };
        // A single metadata object collects name bindings, attributes and actions in that order,
        // and the finished object becomes the static Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The whole binding table is registered in one call, with the router interface class as
        // the superior of every row. Each row keeps the five-column order given in the header
        // comment, and its values, nulls included, are handed over unchanged.
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);

        // Attributes are added one id at a time. The integer with each id is passed to
        // newAttributeMetadata unchanged. An optional third argument is either a default value or
        // an XMLBeans schema type used to check values of that attribute.
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));
        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // newAttributeMetadata takes a SchemaType, and it is read from a live element through
        // xget...().schemaType(), so this throwaway document exists only to hold the element whose
        // type is wanted.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The single-space name only creates the element so its XMLBeans schema type can be read
        // for validating hostname values. This document is not sent.
        document.addNewRpc().addNewHostname().setName(" ");
        // xgetName returns the typed XMLBeans value of the name element, and schemaType() gives
        // the simple type declared for it. That type is stored with hostname's metadata on the
        // next line.
        SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.hostname, 38, hostnameType));
        // The default is false, which matches replaceRouterAttrs: an absent defer flag and a false
        // one both send the hostname change without a defer element.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
        // The defer flag is tied to a hostname replace. replaceRouterAttrs reads it only when a
        // hostname is also being replaced.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);
        // This reset flag has no dependency. setToDefaultRouterAttrs reads it from the replace
        // list whenever hostname is reset.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
        // Filled by getObject from the deferred field of the hostname reply. Neither
        // replaceRouterAttrs nor setToDefaultRouterAttrs has a branch that writes it.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));

        document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // A new document is used so the router name schema type is read from its own element. The
        // redundancy element below is added to this same document, which is also not sent.
        document.addNewRpc().addNewRouterName().setName(" ");
        SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
        // routerName gets its own schema type, read from the router-name element just built, so
        // names are checked against that element's type rather than the hostname type.
        meta.add(newAttributeMetadata(AttributeId.routerName, 38, routerNameType));
        // getObject reads the mirror flag as a Boolean from the router-name reply.
        // replaceRouterAttrs and setToDefaultRouterAttrs have no branch for mirrorHostname.
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));
        
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(false));
        // Same tie as deferHostnameChange: the flag is read only alongside a router name replace.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
        // Both deferred values come from the same router-name reply as routerName, and getObject
        // adds them right after the current values.
        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        // timezoneOffset is only reported, as the string the clock reply carries. A zone change
        // goes through timezoneLabel, which replaceRouterAttrs sends as the zone name.
        attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);
        // date has two uses. getObject reports the router clock through it, and setClock reads it
        // as its required parameter.
        attrMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);
        // uptime is derived in getObject as total seconds from the day, hour, minute and second
        // parts of the version reply, and version holds the current load string from the same
        // reply.
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));

        // The default is TRUE for replacing duplicate client connections.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));

        // These hardware ids are filled from one hardware query in getObject.
        // supportedBladeConfiguration, registered below, has no filter check of its own and is
        // read only together with systemType.
        meta.add(newAttributeMetadata(AttributeId.platform, 258));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));
	    meta.add(newAttributeMetadata(AttributeId.systemType, 258));
        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));

        // The value is a DistinguishedName of a LAG or Ethernet termination point, or the null
        // value. Both getObject and replaceRouterAttrs choose between the two classes by looking
        // for the "lag" substring in the interface id.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));

        // configStatus controls the redundancy detail query in getObject. Every id registered
        // after it, down to mismatchDiskWwn, is filled only inside that query's branch.
        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        // The default is FALSE. replaceRouterAttrs sends the positive auto-revert command for true
        // and its "no" form for false.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // VRID 100 is set only to create the element so its schema type can be read for vrrpVrid
        // validation.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        // The VRID element sits under the redundancy element of the second throwaway document, and
        // its typed value gives the schema type used to check vrrpVrid.
        SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // replaceRouterAttrs accepts either the null value, which removes the primary VRID, or an
        // Integer, which sets it. getObject reports values above 0 only.
        attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vrrpType);
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));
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


        // getObject fills these only from the local side of the mismatch info. Each of the three
        // CVRID addresses needs its own presence flag, but diskWwn does not.
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

        // These defaults are read once at class initialisation, because Meta is static. Later
        // changes to the channel properties do not reach these metadata defaults.
        HTTPChannelProperties props = new HTTPChannelProperties();
        // Each default is the Integer that HTTPChannelProperties returns for the named property
        // when this class loads. These five ids are the only ones setToDefaultRouterAttrs restores
        // from Meta, so a new connection setting needs an entry here and a branch there.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38, 
                props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38, 
                props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38, 
                props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38, 
                props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38, 
                props.getIntegerProperty("keepAliveIntervalInMillis")));

        // These three channel settings default to the null value rather than to a property value.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
        // localHost and localNetworkInterface default to the null value, like
        // secureSessionProperties. setToDefaultRouterAttrs has no branch for these three, so
        // resetting them does not reopen the channel.
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));


        ActionMetadata actionMeta = new ActionMetadata("setClock");
        // setClock requires a date; the timezone label is optional, and without it the JVM default
        // zone is used.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actionMeta);

		// Takes no parameters. performAction still passes the instance DN and the parameter list,
		// and getSupportedTimeZones ignores both.
		actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta);

		// Each redundancy and routing action from here on has no parameters and maps to a helper
		// that sends one command. The name registered here is also the label that helper passes to
		// sendAction.
		actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);

		// Registered without parameters, like the actions above. revertActivity sends its command
		// under the admin branch, while releaseActivity sends under redundancy.
		meta.add(new ActionMetadata("revertActivity"));

		meta.add(new ActionMetadata("clearDataplaneStats"));

		meta.add(new ActionMetadata("clearCSPFNeighborStats"));

		// The name is the literal string DeleteAllNameServersActionName, and performAction
		// compares against the same literal, so the two must stay identical.
		meta.add(new ActionMetadata("DeleteAllNameServersActionName"));

        actionMeta = new ActionMetadata("backup");
        // readTimeout is optional for backup. When given, it applies to this request only.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);

        // configFile is the only parameter reload() reads. When it is absent, reload sends the
        // bare reload element.
        actionMeta = new ActionMetadata("reload");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);

		// performAction handles this pair by calling the protocol adapter's message counter
		// directly, without building a SEMP document.
		meta.add(new ActionMetadata("GetProtocolMsgCount"));

		meta.add(new ActionMetadata("ResetProtocolMsgCount"));

		// All three parameters are optional. getCacheClusters uses "*" when name is missing, and
		// adds the cache and VPN filters only when they are given.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

		// Same optional filters as cache clusters, plus clusterName. getCacheInstances applies the
		// "*" pattern to the instance name.
		actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

		// Takes the same four filters as RetrieveCacheInstances, but getCacheInstanceRemoteInfos
		// sends remote and status flags instead of detail and leaves parsing to a dedicated
		// parser.
		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

		// type is matched against backup, internal and primary, ignoring case. clientUsernameName
		// adds a username filter. Every parameter is optional.
		actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

		// statsToShow and statsToSortBy carry Sets of AttributeId, and only ids found in
		// ClientSortedStatsAttributeIdMap change the query. numElements 0 returns an empty map
		// without a query.
		actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actionMeta);

		// When nameMsgVpnPagingFilter is given, its name and VPN patterns replace name and
		// msgVpnName, and the two plain parameters are not read.
		actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        // index must be an Integer when present. A negative or missing index returns every server,
        // and profileName narrows the query to one profile.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        // name is compared exactly with each slot name after the whole memory reply has been read.
        // It is not sent in the query.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);

        // vpnBridgePageFilter, when present, supplies the bridge pattern, type and local VPN
        // pattern, so bridgeName, redundancyType and localMsgVpnName are read only without a
        // filter.
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);

        // name is optional, and a missing or empty name queries every message VPN through "*".
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

		// performAction maps shutdownRouting and noShutdownRouting to shutdownRoutingInterface and
		// noShutdownRoutingInterface, whose names differ from the action names.
		actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);

		// Another literal action name that includes the word ActionName. It must match the string
		// in performAction and in clearNoSubscriptionMatchLog.
		actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("gatherDiagnostics");
        // Both parameters are optional: daysOfHistory shapes the request, and readTimeout reopens
        // the channel for this request only.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // Both user and password are required for changeCurrentUserPassword.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);

        return(meta);
    }

    /**
     * The adapter goes to JSEMPObject. Every request in this class is then sent through the
     * inherited m_protocolAdapter.
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, so every Router instance reports the same bindings,
     * attributes and actions.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Replacements are applied before set-to-default. Any connection defaults restored in the
     * second step therefore override connection values from the first step.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // The replace list is read once and used for both steps, so the defer flags travel in the
        // same list as the values they affect.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // replaceRouterAttrs always ends with updateConnection. A request that holds only
        // set-to-default ids therefore still reopens the channel and sends a test get before any
        // reset is sent.
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);

        // The ids are tested with contains, so they must be the same AttributeId constants that
        // setToDefaultRouterAttrs compares against.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // The replace list is passed along because the set-to-default defer flags
        // (deferHostnameSetToDefaultChange, deferRouterNameSetToDefaultChange) arrive as replace
        // attributes, not as set-to-default ids.
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }

    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Action names are matched exactly and case-sensitively against the names registered in
        // InitializeMeta. A name changed in one place must be changed in the other.
        if (action.getName().equals("setClock"))
        {
            // setClock reads date from this list at once, and the action metadata marks date as
            // required.
            setClock(action.getParameterList());
        }
        else if (action.getName().equals("shutdownRedundancy")) 
        {
            // The redundancy, routing and clearing helpers below send a single command and return
            // nothing, so after each of them performAction reaches the final return of null.
            shutdownRedundancy();
        }
        else if (action.getName().equals("noShutdownRedundancy")) 
        {
            noShutdownRedundancy();
        }
        else if (action.getName().equals("releaseActivity")) 
        {
            releaseActivity();
        }
        else if (action.getName().equals("noReleaseActivity")) 
        {
            noReleaseActivity();
        }
        else if (action.getName().equals("revertActivity")) 
        {
            revertActivity();
        }
        else if (action.getName().equals("shutdownRouting")) 
        {
            shutdownRoutingInterface();
        }
        else if (action.getName().equals("noShutdownRouting")) 
        {
            noShutdownRoutingInterface();
        }
        else if (action.getName().equals("clearDataplaneStats")) 
        {
            clearDataplaneStats();
        }
        else if (action.getName().equals("clearCSPFNeighborStats")) 
        {
            clearCSPFNeighborStats();
        }
        else if (action.getName().equals("DeleteAllNameServersActionName")) 
        {
            deleteAllNameServers();
        }
        else if (action.getName().equals("backup")) 
        {
            // backup, reload and gatherDiagnostics each check for a null parameter list
            // themselves, so an action without parameters reaches them safely.
            backup(action.getParameterList());
        }
        else if (action.getName().equals("reload"))
        {
            reload(action.getParameterList());
        }
        else if (action.getName().equals("GetProtocolMsgCount")) 
        {
            // The only action here that returns an Integer: the protocol adapter's message count.
            return new Integer(m_protocolAdapter.getMsgCount());
        }
        else if (action.getName().equals("ResetProtocolMsgCount")) 
        {
            // The counter is reset in the protocol adapter. Nothing is sent to the router from
            // this class for it.
            m_protocolAdapter.resetMsgCount();
        }
        else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) 
        {
            // The helper sends the clear-log command under the same literal label the metadata
            // registers.
            clearNoSubscriptionMatchLog();
        }
        else if (action.getName().equals("gatherDiagnostics")) 
        {
            // The action's return value is the string from gatherDiagnostics.
            return gatherDiagnostics(action.getParameterList());
        }
        else if (action.getName().equals("changeCurrentUserPassword")) 
        {
            // The helper reads user and password without null checks and depends on both being
            // marked required in the action metadata.
            changeCurrentUserPassword(action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheClusters")) 
        {
            // Each retrieve branch returns its result directly and skips the final return of null.
            // It passes the instance DN so that child DNs can be built under this router.
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheInstances")) 
        {
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) 
        {
            return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveClients")) 
        {
            return getClients(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveClientSortedStats")) 
        {
            // Unlike the other retrieve branches, this one returns a map keyed by AttributeId
            // whose values are lists of lists, not a flat list.
            return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSConnectionFactories")) 
        {
            return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSTopics")) 
        {
            return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSQueues")) 
        {
            return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveRadiusServers")) 
        {
            return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveLdapServers")) 
        {
            return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMemorySlotInfos")) 
        {
            return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) 
        {
            return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveRemoteVPNs")) 
        {
            // Remote VPNs and bridge summary stats use the same bridge filter parameters but
            // different parsers and different detail flags in the query.
            return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) 
        {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) 
        {
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        }
		else if (action.getName().equals("retrieveSupportedTimeZones"))
		{
            // Returns the label list the router reports. performAction passes the DN and
            // parameters here too, though they are not read.
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
		}
        else 
        {
            // Unknown action names throw an unchecked exception rather than an IMException.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }

        // Actions with no result return null.
        return(null);
    }

    /**
     * Intentionally empty.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
        throws IMException {

    }

    /**
     * Get detailed instance for a given dn.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        // Queries run in a fixed order: version, clock, hostname and router name always run. The
        // authentication, hardware, routing, redundancy and alarm queries then depend on the
        // filter. attrList collects results in that order.
        AttributeList attrList = new AttributeList();

        /* Get Version info */
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The show element carries a version child with no parameters, and the reply gives both
        // the current load string and the uptime parts.
        document.addNewRpc().addNewShow().addNewVersion();
        // The version reply gives both the current load and the uptime parts used below.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
        // version is reported as the current load string exactly as the reply gives it.
        String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);
        // Each uptime part is read from the same reply. Only days, hours, minutes and seconds are
        // used.
        int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
        // Total uptime in seconds. For example, 1 day, 2 h, 3 min, 4 s gives 4 + 180 + 7200 +
        // 86400 = 93784. The sum is int arithmetic, so it only fits for uptimes under about 24855
        // days (2147483647 / 86400).
        int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

        /* Get Clock Info */
        document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // One clock query supplies three attributes: the zone label, its offset string and the
        // current time.
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);
        // The offset is kept as the string the router sent. It is not parsed or checked here.
        String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        attrList.add(AttributeId.timezoneOffset, tzOffset);
        Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
        // The router's clock time is returned as a java.util.Date; its time zone is reported
        // separately through timezoneLabel and timezoneOffset.
        attrList.add(AttributeId.date, time.getTime());



        /* Get Hostname */
        RpcReplyDocument reply = null;
        // reply is reused for the hostname and router-name queries. Each query replaces it before
        // it is read.
        document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument)response.getDocument();
        // The hostname is added as a String, and the deferred hostname on the next line comes from
        // the same reply element.
        String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
        attrList.add(AttributeId.hostname, hostname);
        attrList.add(AttributeId.deferredHostname, 
                reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

        /* Get Router Name and mirror hostname */
        document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The router-name reply also carries the current and deferred mirror-hostname flags, so
        // one query fills four attributes.
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument)response.getDocument();
        String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        attrList.add(AttributeId.deferredRouterName, 
                reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
        // The primitive flag is boxed with Boolean.valueOf before it is stored, and the deferred
        // flag below is treated the same way.
        boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
        attrList.add(AttributeId.deferredMirrorHostname, 
                Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));

        /* Get replace dup client connection */
        if(isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection))
        {
            // When excluded, the authentication query is not sent at all, but the id is still
            // present in the result with the null value.
            attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
        }
        else
        {
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // This authentication query is used only for the duplicate-client flag.
            document.addNewRpc().addNewShow().addNewAuthentication();
            response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
            boolean replaceDupClientConn = ((RpcReplyDocument)response.getDocument()).getRpcReply().
                getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
            attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
        }

        // Null values are added first so each of these ids is in the result even when excluded or
        // absent from the reply. Real values are added after them.
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
        // Each flag is computed once so the single hardware query below can be skipped.
        // supportedBladeConfiguration has no flag of its own and follows systemType.
        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
        // One hardware query serves all four attributes. It is skipped only when all four are
        // excluded.
        if(!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies)
        {
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = 
                ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();

            if(!excludePlatform)
            {
                // Each field is added only for its own non-excluded id, so one query can fill some
                // of the four ids while the rest keep their null values.
                attrList.add(AttributeId.platform, hardwareType.getPlatform());
            }
            if(!excludePowerRedundancy)
            {
                // Both power fields come from the same power redundancy element of the hardware
                // reply.
                attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            if(!excludePowerSupplies)
            {
                attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            if(!excludeSystemType)
            {
                attrList.add(AttributeId.systemType, hardwareType.getSystemType());
                // supportedBladeConfiguration is read only when systemType is wanted and the reply
                // has the field. Otherwise it stays null.
                if (hardwareType.isSetSupportedBladeConfiguration())
                {
                    attrList.add(AttributeId.supportedBladeConfiguration, 
                            Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
                }
            }
        }

        /* Get routing state information */
        if(isExcluded(request.getFilter(), AttributeId.routingInterface))
        {
            // Excluding routingInterface also nulls the enabled flag and the conflict count,
            // because all three come from the same routing reply and the query is skipped.
            attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
        }
        else
        {
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            document.addNewRpc().addNewShow().addNewRouting();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            // The reply is held once so the three routing fields below are read from the same
            // document.
            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

            String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
            // A null, empty or "N/A" (any case) routing interface is reported as the null value
            // instead of a DN.
            if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A"))
            {
                DistinguishedName routingIfDn = null;
                // The same "lag" substring test as replaceRouterAttrs picks the termination point
                // class for the DN.
                if (routingIfName.contains("lag"))
                {
                    // The DN is built under the instance DN with interfaceId as the only
                    // identifying value. This matches the AttributeDNGenerator in the
                    // LagTerminationPoint binding.
                    routingIfDn = createDN(request.getManagedObjectInstance(), 
                        com.dorlavan.im.objects.router.LagTerminationPoint.class, 
                        AttributeId.interfaceId, routingIfName);
                }
                else
                {
                    // The Ethernet branch builds its DN the same way under its own class, matching
                    // the interfaceId generator in the EthTerminationPoint binding.
                    routingIfDn = createDN(request.getManagedObjectInstance(), 
                        com.dorlavan.im.objects.router.EthTerminationPoint.class, 
                        AttributeId.interfaceId, routingIfName);
                }
                attrList.add(AttributeId.routingInterface, routingIfDn);
            }
            else
            {
                attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            }

            // The routing-enabled flag is read whether or not a routing interface is set, so it
            // can be true or false while routingInterface is null.
            attrList.add(AttributeId.routingInterfaceEnabled, 
                    Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
            // The conflicting-destination total is converted with longValue and reported as a
            // Long.
            attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
        }

        // All redundancy attributes start as null. They are read only when configStatus is not
        // excluded, so excluding configStatus leaves every one of them null, even those that were
        // asked for.
        attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);

        // vrrpVrid and the status fields after it come from the primary virtual router, so they
        // stay null whenever the reply has no virtual routers element.
        attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
        // csmpVridIPAddress is not pre-filled here. It appears in the result only when the primary
        // CVRID address is present in the mismatch info.
        attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);
        
        // The query asks for detail. The mate priority, activity and message spool fields below
        // are read only when the reply also sets its detail element.
        if(!isExcluded(request.getFilter(), AttributeId.configStatus))
        {
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
            response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

            // info is the redundancy element. Every isSet check below is made against it or its
            // children, and none is made against the whole reply.
            RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = 
                replyDocument.getRpcReply().
                getRpc().getShow().getRedundancy();
            
            // Each field is added only when present in the reply. Any field missing from the reply
            // keeps its null value.
            if(info.isSetConfigStatus())
            {
                // configStatus is the filter key for this block, but its value is still added only
                // when the reply sets it.
                attrList.add(AttributeId.configStatus, info.getConfigStatus());
            }
            if(info.isSetRedundancyStatus())
            {
                attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
            }
            if(info.isSetAutoRevert())
            {
                attrList.add(AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
            }
            if(info.isSetRedundancyMode())
            {
                attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
            }
            if(info.isSetMateRouterName())
            {
                attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
            }
            if(info.isSetOperStatus())
            {
                // Both operational flags come from the same operStatus element, so they are set
                // together or both left null.
                attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
                attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
            }
    
            if(info.isSetVirtualRouters())
            {
                // Only the primary virtual router's config and status are read; the backup virtual
                // router is not reported.
                RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
                // routingIpInterfaceName is stored as the plain interface string from the primary
                // config, not as a DN as routingInterface is.
                attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
    
                int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
                // A VRID of 0 or less is treated as unset, and vrrpVrid stays null.
                if(vrrpVrid > 0)
                {
                   attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid)); 
                }
                // activityStatus is added whenever virtual routers are present. It has no isSet
                // check, unlike the VRRP fields that follow.
                attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
    
                // The VRRP status, routing interface status and VRRP priority are each optional in
                // the reply and are checked one by one.
                if(redundancyInfo.getStatus().isSetVrrp())
                {
                    attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
                }
    
                if(redundancyInfo.getStatus().isSetRoutingInterface())
                {
                    attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
                }
    
                if(redundancyInfo.getStatus().isSetVrrpPriority())
                {
                    attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
                }
    
                // Mate priority, activity and message spool details are read only when the detail
                // element exists.
                if(redundancyInfo.getStatus().isSetDetail())
                {
                    // The three mate-reported priorities are read from one priorityReportedByMate
                    // element and are added without presence checks of their own.
                    attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().
                            getPriorityReportedByMate().getSummary());
                    attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().
                            getPriorityReportedByMate().getAdbHello());
                    attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().
                            getPriorityReportedByMate().getVrrp());
                    attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getSummary());
                    attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getOperationalStatus().getSummary());
                    attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getOperationalStatus().getRedundancyConfig());
                    attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getOperationalStatus().getMessageSpool());
                    attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getSmrpStatus().getSummary());
                    attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getSmrpStatus().getDbBuild());
                    // The build percentage is boxed as a Long. The other SMRP fields are added as
                    // the reply returns them.
                    attrList.add(AttributeId.activityStSmrpDbBuildPercentage, 
                            Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                    attrList.add(AttributeId.activityStSmrpDbSyncStatus, 
                        redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
                    attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getInternal().getPriority());
                    attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getInternal().getActivity());
                    attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().
                            getActivityStatus().getInternal().getRedundancy());
                    attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getSummary());
                    attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getMessageSpoolConfig());
                    // The enabled-spool readiness fields are read only when that block is present.
                    // routerSchemaMatch inside it is optional as well.
                    if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
                    {
                        // Within the enabled-spool block, the ready flags are boxed as Booleans,
                        // while the disk contents and the keys are stored as the reply returns
                        // them.
                        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, 
                                Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
                        attrList.add(AttributeId.msgSpoolStatusDiskContent, 
                                redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
                        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, 
                                redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
                        attrList.add(AttributeId.msgSpoolStDiskKeyBackup, 
                                redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
                        attrList.add(AttributeId.msgSpoolStatusDiskReady, 
                   Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
                        attrList.add(AttributeId.msgSpoolStatusFlashReady, 
                   Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusPowerReady, 
                   Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmCardReady, 
                   Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmContentReady, 
                   Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
                        attrList.add(AttributeId.msgSpoolStLocalContentsKey,
                                redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
                        attrList.add(AttributeId.msgSpoolStMateContentsKey, 
                                redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
                        if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
                        {
                            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, 
                        Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
                        }
                        // AdmDatapathReady is read after the optional schema match, without any
                        // presence check of its own.
                        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, 
                        Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
                    }
                    // The internal redundancy field is read whenever detail is present, outside
                    // the enabled-spool block.
                    attrList.add(AttributeId.msgSpoolStatusIntRedundancy, 
                            redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
                }
            }
    
            if(info.isSetMismatchInfo())
            {
                // Only the local side of the mismatch info is read.
                RedundancyMismatchInfoType mismatchInfo = 
                    info.getMismatchInfo().getLocal();
                // Each CVRID element is expected in the local mismatch info. Only its IP address
                // is optional and checked.
                if(mismatchInfo.getPrimaryCvrid().isSetIpAddress())
                {
                    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, 
                            mismatchInfo.getPrimaryCvrid().getIpAddress());
                    // When the primary CVRID IP address is present, it is also reported under
                    // csmpVridIPAddress.
                    attrList.add(AttributeId.csmpVridIPAddress, 
                            mismatchInfo.getPrimaryCvrid().getIpAddress());
                }
    
                // The backup CVRID address is added only when set, and nothing else is filled from
                // it.
                if(mismatchInfo.getBackupCvrid().isSetIpAddress())
                {
                    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, 
                            mismatchInfo.getBackupCvrid().getIpAddress());
                }
    
                if(mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
                {
                    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 
                            mismatchInfo.getAdEnabledCvrid().getIpAddress());
                }
                // diskWwn is added whenever mismatch info is present, with no presence check of
                // its own.
                attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
            }
        }
        

        // Excluding alarmsR1 skips the alarm query and reports the null value.
        if(isExcluded(request.getFilter(), AttributeId.alarmsR1))
        {
            attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
        }
        else
        {
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // The alarm query has no parameters. The reply lists every current alarm, and each
            // becomes one AlarmR1.
            document.addNewRpc().addNewShow().addNewAlarm();
            response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
            // With no alarms element in the reply, alarmsR1 is the null value rather than an empty
            // set.
            if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
            {
                // Alarms are collected in a HashSet, so the order they had in the reply is not
                // kept.
                HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
                // The loop runs over sizeOfAlarmArray() of the reply. Two alarms that
                // AlarmR1.equals finds equal become one entry of the HashSet.
                for(int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++)
                {
                    String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().
                        getAlarms().getAlarmArray(i).getSource();
                    // slotNum stays null unless the reply sets the slot number, and that null
                    // picks the two-argument constructor below.
                    String slotNum = null;
                    if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().
                            getAlarms().getAlarmArray(i).isSetSlotNumber())
                    {
                        slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().
                                getAlarms().getAlarmArray(i).getSlotNumber();
                    }

                    String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().
                        getAlarms().getAlarmArray(i).getMessage();
    
                    // Alarms without a slot number use the two-argument AlarmR1 form.
                    if(slotNum == null)
                    {
                        alarms.add(new AlarmR1(source, message));
                    }
                    else
                    {
                        alarms.add(new AlarmR1(source, slotNum, message));
                    }
                }

                // The HashSet itself becomes the value of alarmsR1, so callers receive a Set of
                // AlarmR1.
                attrList.add(AttributeId.alarmsR1, alarms);
            }
            else
            {
                attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
            }
        }
  
        // Attributes held by the protocol adapter itself, such as the connection settings, are
        // appended after the router's own attributes.
        attrList.addAll(m_protocolAdapter.getAttributes());

        // Exactly one entry is added to retList, made from the name binding passed in, the
        // requested instance DN and every attribute gathered above.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }

    
    /**
     * Each attribute found is sent as its own SEMP set, in this order: timezone, hostname, router
     * name, VRRP VRID, duplicate-client replacement, routing interface, auto-revert, then
     * connection settings. If one send throws, the earlier sends have already been applied.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

        // An id absent from the list gives null and its step is skipped, so a request can change
        // any subset of these attributes.
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        if(timezoneLabel != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // The value must be a String. It is sent as the zone name, and this method does not
            // compare it with the list from getSupportedTimeZones.
            document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
            // sendSet takes the attribute id and value along with the document. Every set in this
            // class follows this pattern.
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
        }

        Attribute hostname = attrs.get(AttributeId.hostname);
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if(hostname != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // The hostname value is cast to String and set as the name. The defer element, when
            // added, goes under this same hostname element.
            document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
            // The change is deferred only when deferHostnameChange is present and true. If it is
            // absent or false, the hostname changes immediately. The metadata makes this flag
            // depend on a hostname replace, and it is only read inside this block.
            if(deferHostnameChange != null && ((Boolean)deferHostnameChange.getAttrValue()).booleanValue())
            {
                document.getRpc().getHostname().addNewDefer();
            }
            // The value recorded with the set is the new hostname whether the change is deferred
            // or not.
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.hostname, hostname.getAttrValue());
        }

        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if(routerName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // Same structure as hostname: the name goes on the router-name element, and any defer
            // element is added under it.
            document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
            // Same deferral rule as hostname: the router name change is deferred only when
            // deferRouterNameChange is present and true.
            if(deferRouterNameChange != null && ((Boolean)deferRouterNameChange.getAttrValue()).booleanValue())
            {
                document.getRpc().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.routerName, routerName.getAttrValue());
        }

        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if(vrrpVrid != null)
        {
            // A null value for vrrpVrid removes the primary VRID with a "no" command. Any other
            // value must be an Integer and sets it.
            if(vrrpVrid.getAttrValue() instanceof NullAttributeValue)
            {
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
                // The "no" form removes the VRID. The primary child added on the next line names
                // which virtual router loses it.
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                // The empty string is the value recorded with the set when the VRID is removed.
                m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.vrrpVrid, "");
            }
            else
            {
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
                // The Integer is unboxed into setVrid. The primary flag added next ties the VRID
                // to the primary virtual router, and only primary is ever set here.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(((Integer)vrrpVrid.getAttrValue()).intValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
            }
        }

        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if(replaceDupClientConn != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // true sends the positive command, and false sends its "no" form. A null value would
            // fail when unboxed, so the attribute must carry a Boolean.
            boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
            if(allowDClient)
            {
                // The positive command enables replacement of duplicate client connections. The
                // else branch wraps the same element in "no".
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else
            {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                    AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
        }

        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if(routingInterface != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // A null value removes the routing interface. Otherwise the value must be a
            // DistinguishedName whose RDN value is the interface id string.
            if(routingInterface.getAttrValue() instanceof NullAttributeValue)
            {
                // "no interface" under routing removes the routing interface, and the empty string
                // is the value recorded with the set.
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
            }
            else
            {
                // The cast to DistinguishedName assumes the value was not the null value. The RDN
                // value is then cast to String as the interface id.
                DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
                String interfaceId = (String)ifDn.getRDNValue();

                // Any interface id containing "lag" anywhere is validated as a LAG termination
                // point. Every other id is validated as an Ethernet termination point. getObject
                // uses the same substring test when building the DN, so both must change together.
                if (interfaceId.contains("lag"))
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                else
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);

                // Only the interface id from the DN's RDN is sent, not the whole DN. validateDN
                // above runs first so a DN under another router or object class is rejected before
                // anything is sent.
                document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                // The value recorded with the set is the interface id string, not the DN the
                // caller supplied.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.routingInterface, interfaceId);
            }
        }

        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if(autoRevertAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // Same Boolean rule as above: true enables auto-revert, and false sends the "no" form.
            boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
            if(autoRevert)
            {
                // Auto-revert is sent under the redundancy element, and the else branch wraps it
                // in "no".
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else
            {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }

        // Runs on every replace request, even when no connection attribute is in the list. Each
        // set request reopens the channel with the whole list and issues a test get.
        updateConnection(attrs);
    }

    /**
     * Resets hostname, router name and connection settings. The router name and hostname resets
     * are sent before the channel is reopened with the connection defaults.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException {

        // Resetting to default uses the "no hostname" form. The empty string is the value recorded
        // with the set.
        if(attrIds.contains(AttributeId.hostname))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // Resetting sends "no hostname". Any defer element goes inside the no/hostname
            // element, the same shape as the replace form.
            document.addNewRpc().addNewNo().addNewHostname();
            // This flag comes from the replace list, not from attrIds. It defers the reset only
            // when present and true.
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if(deferHostnameChange != null && ((Boolean)deferHostnameChange.getAttrValue()).booleanValue())
            {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            // Sent once per request that lists hostname. The new name is chosen by the router, and
            // the empty string is what is recorded.
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.hostname, "");
        }

        if(attrIds.contains(AttributeId.routerName))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // Same reset shape as hostname, with the defer element placed under no/router-name.
            document.addNewRpc().addNewNo().addNewRouterName();
            // As with hostname, the deferral flag for a router name reset is read from the replace
            // list.
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if(deferRouterNameChange != null && ((Boolean)deferRouterNameChange.getAttrValue()).booleanValue())
            {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            // Sent after the hostname reset when both are listed, so the two changes are separate
            // requests in that order.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.routerName, "");
        }

        // The defaults come from Meta, which captured HTTPChannelProperties values once when the
        // class was loaded. A reset restores those values, not whatever the properties hold now.
        AttributeList attrList = new AttributeList();
        // Only the five connection ids are handled from here on. Other ids in attrIds, apart from
        // hostname and routerName, do nothing in this method.
        if(attrIds.contains(AttributeId.connectionTimeout))
        {
            // Each default from Meta is added as a whole attribute, so the list holds ids with
            // their default values in the form reOpen accepts.
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
        }

        if(attrIds.contains(AttributeId.readTimeout))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
        }

        if(attrIds.contains(AttributeId.connectionRetries))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
        }

        if(attrIds.contains(AttributeId.connectionRetryInterval))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
        }

        if(attrIds.contains(AttributeId.keepAliveInterval))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
        }
        
        // The channel is reopened only when at least one connection attribute was reset. An empty
        // list skips the reopen and the test get.
        if(attrList.size() > 0)
        {
            // updateConnection reopens the channel with only the reset attributes and then sends
            // its test get.
            updateConnection(attrList);
        }
    }

    protected void setClock(AttributeList attrList) throws IMException {
        // date is marked required in the setClock action metadata, and its value must be a
        // java.util.Date.
        Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
        // The calendar is used only to split the Date into local fields in the chosen zone.
        // Nothing else here reads it.
        Calendar cal = null;
        if(attrList.get(AttributeId.timezoneLabel) == null)
        {
            // With no timezoneLabel the calendar uses the JVM default time zone, so the date is
            // split into fields in the zone of the host running this code, not the router's.
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else
        {
            String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
            // TimeZone.getTimeZone returns GMT for an id it does not recognise. An unknown label
            // therefore sets the clock as if the date were in GMT, and no error is raised.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            // Locale.ENGLISH gives a Gregorian calendar, so YEAR is the Gregorian year. A locale
            // such as th_TH could return a Buddhist-calendar year instead.
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        // setTime turns the instant into fields of the chosen zone. For example, 12:00 UTC in
        // January with the label America/New_York gives hour 7 and is sent as "7:0:0".
        cal.setTime(date);

        // Fields are not zero-padded. For example, 09:05:07 is sent as "9:5:7".
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + 
            cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        // DATE is the day of the month, from 1 to 31, and the router receives it as a plain int.
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so 1 is added to get January as 1 before
        // MONTHNAMEPARAM.Enum.forInt. For example, March is 2 in Calendar and is sent as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // addNewSet creates the set element and gives it the day. Month, time and year then fill
        // the same element through getSet().
        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);

        // The original Date, not the formatted string, is recorded with the set.
        m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.date, date);
    }

    /**
     * Returns the time zone labels the router accepts, usable as timezoneLabel values for
     * setClock.
     */
    protected List<String> getSupportedTimeZones( DistinguishedName distinguishedName, AttributeList attributeList ) throws IMException	{

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The timezones child under show clock asks for the list of labels rather than the current
        // clock reading.
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        // Arrays.asList returns a fixed-size list backed by the reply's array, so callers cannot
        // add or remove entries.
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"retrieveSupportedTimeZones");
        // The reply's timezone array is read directly. An empty array gives an empty list.
        RpcReplyDocument reply = (RpcReplyDocument)resp.getDocument();
		return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
	}

    protected void shutdownRedundancy() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        // sendAction's second argument is the action label from InitializeMeta. Each helper
        // repeats it as a literal.
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"shutdownRedundancy");
    }

    protected void noShutdownRedundancy() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The "no" form undoes shutdownRedundancy. It differs only by the extra no element around
        // shutdown.
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"noShutdownRedundancy");
    }

    protected void releaseActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // Activity is released under the redundancy branch. noReleaseActivity below wraps the same
        // element in "no".
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"releaseActivity");
    }

    protected void noReleaseActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"noReleaseActivity");
    }

    protected void revertActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // Unlike the other redundancy actions, revert-activity is sent under the admin branch.
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"revertActivity");
    }

    protected void shutdownRoutingInterface() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The routing branch carries its own shutdown element, which is separate from the
        // redundancy shutdown above.
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"shutdownRouting");
    }

    protected void noShutdownRoutingInterface() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"noShutdownRouting");
    }

    protected void clearDataplaneStats() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // clearDataplaneStats sends the client branch of clear stats. No client name or filter is
        // added.
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The neighbor branch of clear stats is sent with no neighbor filter.
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"clearCSPFNeighborStats");
    }

    protected void deleteAllNameServers() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The no element holds a name-server element with no address set, and this is sent under
        // the label DeleteAllNameServersActionName.
        document.addNewRpc().addNewNo().addNewNameServer();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"DeleteAllNameServersActionName");
    }

    protected void clearNoSubscriptionMatchLog() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The request clears the no-subscription-match log under the clear log branch.
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"clearNoSubscriptionMatchLogsActionName");
    }

    /**
     * Returns the comment text from the gather-diagnostics reply. The channel settings are always
     * put back to their values from before the call.
     */
    protected String gatherDiagnostics(AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The admin gather-diagnostics element is built first. The days option, if any, is set on
        // it inside the try block.
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();

        // The current channel properties are saved before any reopen and restored in the finally
        // block, so a custom readTimeout lasts only for this one request. They are restored
        // whether the send succeeds or fails.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try 
        {
            // A null parameter list sends the bare request on the channel as it is.
            if(params != null)
            {
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                if(daysAttr != null)
                {
                    // daysOfHistory must be an Integer when present. If absent, the request
                    // carries no days-of-history value.
                    document.getRpc().getAdmin().getGatherDiagnostics().
                        setDaysOfHistory(((Integer)daysAttr.getAttrValue()).intValue());
                }

                // The channel is reopened only when readTimeout is supplied, but the whole
                // parameter list is passed to reOpen.
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if(sempReadToAttr != null)
                {
                    // params is passed whole, so daysOfHistory goes to reOpen along with
                    // readTimeout.
                    m_protocolAdapter.reOpen(params);
                }
            }
            
            // This send runs on the reopened channel when readTimeout was given, and on the
            // current one otherwise.
            SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"gatherDiagnostics");
    
            // The action's result is the response comment, not the reply document.
            return response.getComment();
        }
        catch(TransportChannelException e)
        { 
            // Only transport failures are converted to ProcessingFailureException. Other
            // IMExceptions from the adapter pass through unchanged.
            throw new ProcessingFailureException(e.getMessage(), e); 
        }
        finally
        {
            // The finally block runs after the return value is computed, so the caller gets the
            // comment only once the saved channel state is back.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    protected void changeCurrentUserPassword(AttributeList params) throws IMException {
        // Both casts expect Strings, and both values are read without null checks, relying on the
        // required flags in the action metadata.
        String user = (String)params.get(AttributeId.user).getAttrValue();
        String password = (String)params.get(AttributeId.password).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The user name goes into the username element and the password into its change-password
        // child, both as given.
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);

        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"changeCurrentUserPassword");
    }

    protected void backup(AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The backup element has no children here. The only optional input, readTimeout, changes
        // the channel rather than the document.
        document.addNewRpc().addNewBackup();

        // Same save-and-restore rule as gatherDiagnostics: a readTimeout passed to backup applies
        // only to this request.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try 
        {
        	if(params != null)
        	{
	            Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
	            if(sempReadToAttr != null)
	            {
	            	m_protocolAdapter.reOpen(params);
	            }
        	}
        	
            // The reply is not read, and a TransportChannelException from here is rethrown as
            // ProcessingFailureException.
            m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"backup");
        }
		catch(TransportChannelException e)
		{ 
			throw new ProcessingFailureException(e.getMessage(), e); 
		}
        finally
        {
        	m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    protected void reload(AttributeList params) throws IMException {
        // reload's document is always sent. The parameters only decide whether a default-config
        // child or a config-file value is added.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewReload();
        if(params != null)
        {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if(configFileParam != null)
            {
                // A null configFile reloads with the default config. A String reloads that file.
                // No configFile parameter at all sends a plain reload.
                if(configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                    document.getRpc().getReload().addNewDefaultConfig();
                }
                else
                {
                    document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                }
            }
        }
        // Sent with the label "reload". Nothing from the reply is returned to performAction.
        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document),"reload");

    }

    /**
     * Reopens the channel with the given settings and proves them with a single get.
     */
    protected void updateConnection(AttributeList attrList) throws IMException {
        try
        {
            // reOpen receives the caller's list as it is. From replaceRouterAttrs that list can
            // also hold non-connection attributes such as hostname.
            m_protocolAdapter.reOpen(attrList);

            // Now try a Get to test connection parameters.
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            // A show of the current user serves as the test request: if the new settings cannot
            // reach the router, this get fails.
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            // The reply is not inspected. Only a thrown exception counts as failure.
            m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
        }
        catch(TransportChannelException tce)
        {
            // Transport failures from either the reopen or the test get are reported as a plain
            // IMException with the cause attached.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }

    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        // All three filters stay null unless their parameters are present. A null filter is either
        // sent as "*" or left out of the query.
        String clusterName = null, cacheName = null, vpnName = null;
        if (params != null) {
            Attribute clusterNameAttr = params.get(AttributeId.name);
            if (clusterNameAttr != null) {
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The show element is created here, and the lines below fill its name, its detail flag and
        // the optional filters.
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // With no cluster name, the query matches every cluster through "*".
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }
        // The detail flag is always sent, so the reply carries the instance counts, topic count
        // and lost-message state read below.
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        // The cache cluster query goes through sendAction with the action's label, like every
        // retrieve helper here.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // num is the number of cluster entries in the reply, and zero gives an empty list.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);

                AttributeList attrList = new AttributeList();

                // Each cluster's attributes come from its own reply entry. The three counts are
                // boxed as Long, and lostMessages is turned into a string with toString().
                attrList.add(AttributeId.name, clusterType.getName());
                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

                // Create DN for Cache
                AttributeList vpnDnAttr = new AttributeList();
                // A DistributedCache DN combines its name with the owning VPN's DN, so the VPN DN
                // is built first and passed as msgVpn.
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                // The VPN DN is built from the reply's VPN name alone, under the router DN passed
                // to this method.
                DistinguishedName vpnDn = 
                    createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                // msgVpn holds the VPN DN itself, not its name. AttributeMessageVPNDNGenerator in
                // the DistributedCache binding combines it with name.
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn =
                    createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // The cluster DN is generated from this result's own attributes under the cache
                // DN.
                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
                // The first AVA of the cluster DN's RDN is appended so the result holds its
                // identifying attribute.
                attrList.add(dn.getRDN().getAVA(0));

                // The name binding is looked up from the finished DN through the shared IMManager
                // instance rather than passed in.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                clusters.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        // An empty reply gives an empty list, never null.
        return(clusters);
    }

    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        // Four optional filters. A missing instance name becomes "*", and the other three are sent
        // only when given.
        String instanceName = null, clusterName = null, cacheName = null, vpnName = null;
        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String)instanceNameAttr.getAttrValue();
            }
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // The detail flag asks for the status, auto-start and lost-message fields read below for
        // each instance.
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

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                // Admin and operational status are reply enums and are turned into strings with
                // toString().
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus().toString());
                // Only the YES value maps to true; any other value maps to false.
                if (instanceType.getAutoStart().equals(
                        RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                // Same YES-only rule for stopOnLostMessage.
                if (instanceType.getStopOnLostMessage().equals(
                        RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                // Create the DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = 
                    createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn =
                    createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);
                // A cache instance DN sits under the cluster DN, which in turn sits under the
                // cache DN built from the VPN DN.
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                DistinguishedName clusterDn =
                    createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                // createDN gets the whole result list of this instance, and the identifying values
                // are taken from it.
                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                instances.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        return(instances);
    }
    
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Filters are read the same way as in getCacheInstances. Only the request flags and the
        // parsing differ.
        String instanceName = null, clusterName = null, cacheName = null, vpnName = null;
        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String)instanceNameAttr.getAttrValue();
            }
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String)clusterNameAttr.getAttrValue();
            }
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String)cacheNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // Both the remote and status elements are sent so the parser receives remote info along
        // with instance status.
        document.getRpc().getShow().getCacheInstance().addNewRemote();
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

        // The parser is built before the request because it goes with the request. Any exception
        // from its constructor becomes an IMException.
        CacheInstanceRemoteSEMPParser parser = null;
        try {
            // Results are gathered by the parser while the reply is read, so the response object
            // is not needed afterwards.
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // The parser rides on the request, so the reply is consumed by the parser and no reply
        // document is read here.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

        // getInstances returns what the parser collected during the send.
        return(parser.getInstances());
    }
    
    /**
     * Returns clients with their discard summaries attached. It takes one detail query for all
     * matching clients, then paged stats queries for the discards.
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        // The four filters start as null. type and userName are applied to both the detail query
        // and every stats page.
        String clientName = null, type = null, userName = null, vpnName = null;
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);
            if (clientNameAttr != null) {
                clientName = (String)clientNameAttr.getAttrValue();
            }
            Attribute typeAttr = params.get(AttributeId.type);
            if (typeAttr != null) {
                type = (String)typeAttr.getAttrValue();
            }
            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String)userNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
        }

        // The detail query is built in this document. The stats loop below builds a new document
        // for each page.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        SEMPProtocolResponse response = null;
        // With no client name the query matches all clients through "*".
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        if (type != null) {
            // The type is matched ignoring case. "internal" selects the static flag, and a type
            // matching none of the three adds no flag, so all types are listed.
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if (userName != null) {
            // Filtering by username takes both the flag element and the username value.
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        // detail is sent last, after every filter has been set on the same client element.
        document.getRpc().getShow().getClient().addNewDetail();

        ClientsSEMPParser clientsParser = null;
        try {
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // This detail query has no count clause, so retMap holds every matching client before
        // paging starts. The paged stats queries below only attach discard summaries to entries
        // already in retMap.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);

        // retMap keys must have the same form as the keys of each page's discards map, because
        // clients are matched to their discards by key lookup.
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // Page size for the stats queries, also used to size counterMax. It must stay above 0 or
        // the loop body never runs.
        int count=1000;
        // The cursor starts empty: null names and a VPN id of -1 keep the following-client clause
        // off the first page.
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // One ClientPagingFilter is shared by every page. It starts with count 1000 and an empty
        // cursor, and it also holds the original match criteria.
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);

        // keys records clients already placed in the result and is kept across pages, unlike the
        // discards map, which is new on each page.
        HashSet<String> keys = new HashSet<String>();

        // Pages through the client stats in blocks of count entries. The loop ends when the filter
        // reports a count of 0 or when counter passes counterMax. counterMax is
        // retMap.size()/count + 2, and the loop is inclusive, so it allows two extra pages beyond
        // the number needed for the clients already found. For example, 2500 clients with count
        // 1000 gives 2500/1000 + 2 = 4, so at most five passes run (counter 0 to 4).
        for (int counter=0,counterMax=(retMap.size()/count)+2;
                count>0 && counter<=counterMax; counter++)
        {
            // Each page rebuilds its query from scratch with the same criteria as the detail
            // query, but with stats instead of detail.
            document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
            if (clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            }
            else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            // stats is added before the type and username flags. The order of children in the
            // request follows the order of these calls.
            document.getRpc().getShow().getClient().addNewStats();
            if (type != null) {
                if (type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getClient().addNewBackup();
                }
                else if (type.equalsIgnoreCase("internal")) {
                    document.getRpc().getShow().getClient().addNewStatic();
                }
                else if (type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getClient().addNewPrimary();
                }
            }
            if (userName != null) {
                document.getRpc().getShow().getClient().addNewClientUsername();
                document.getRpc().getShow().getClient().setUsername(userName);
            }
            if (vpnName != null) {
                document.getRpc().getShow().getClient().setVpnName(vpnName);
            }
            // The following-client clause is sent only when all three cursor values are set. On
            // the first pass vrIndex and nameIndex are null and vpnIdIndex is -1, so that query
            // starts from the beginning of the client list.
            if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                // The virtual router cursor is converted to the schema enum. The client name and
                // VPN id cursor values are set as plain values.
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // On entry this is always true, because the loop condition already requires count
            // above 0.
            if (count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }

            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                // Each page gets a new parser built on the shared filter, so discards from an
                // earlier page are not carried into this page's map.
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            }
            catch (Exception e) { throw new IMException(e.getMessage(), e); }

            // Each stats page is sent as a get with its own parser, which gathers that page's
            // discards while the reply is read.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

            // The map holds discard summaries only for clients on this page and is looked up by
            // the same keys as retMap.
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();

            // Add totaldiscards info and add to list
            Iterator<?> it = retMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
                // retMap is scanned in full on every page, but each client is added at most once.
                // The keys set blocks repeats, and a client is added only on a page whose stats
                // reply has a discards entry under the same key. A client that never gets such an
                // entry on any page is left out of the returned list.
                if (discards != null && !keys.contains(entry.getKey())) {
                    mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
                    clients.add(mo);
                    keys.add((String)entry.getKey());
                }
            }

            // These cursor values are read back from the same filter object that was handed to
            // this page's parser. The next query continues from wherever that filter now points,
            // and a count of 0 stops the loop.
            count = filter.getCount();
            // The cursor values read here feed the following-client clause of the next page's
            // query.
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }

        // clients follows the order in which matches were found page by page, with retMap's
        // iteration order inside each page.
        return(clients);
    }

    /**
     * Returns sorted client stats built by the parser, keyed by AttributeId.
     */
    protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // A LinkedHashMap, so the map built by the parser is returned in the order it was filled.
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId,List<List<ManagedObjectDetails>>>();
        String clientName = null, type = null, userName = null, vpnName = null;
        // Both builders stay null unless their Set parameter has at least one element.
        StringBuilder statsToShow = null, statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        // -1 means no count clause, 0 returns at once with an empty map, and a positive value is
        // sent as the element count.
        int numElements = -1;
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);
            if (clientNameAttr != null) {
                clientName = (String)clientNameAttr.getAttrValue();
            }
            Attribute typeAttr = params.get(AttributeId.type);
            if (typeAttr != null) {
                type = (String)typeAttr.getAttrValue();
            }
            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String)userNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)vpnNameAttr.getAttrValue();
            }
            Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
            if (statsToShowAttr != null) {
                // The value must be a Set, and each element must be an AttributeId, or the casts
                // below fail.
                Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
                // Each AttributeId is turned into its stat name through
                // ClientSortedStatsAttributeIdMap, and ids not in the map add no name. With every
                // id mapped, {numSubscriptions, egDscrdTotal} gives
                // "num-subscriptions,total-egress-discards" in the set's iteration order.
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    for (Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext();) {
                        // Ids are compared by attribute name, so only the names used as keys in
                        // ClientSortedStatsAttributeIdMap are recognised.
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            if (addComma) {
                                statsToShow.append(",");
                            }
                            statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
            if (statsToSortByAttr != null) {
                Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
                // Same mapping as statsToShow. An empty set leaves statsToSortBy null, so no
                // sort-by clause is sent.
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy = new StringBuilder();
                    boolean addComma = false;
                    for (Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext();) {
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            if (addComma) {
                                statsToSortBy.append(",");
                            }
                            statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
            if (clearHighWaterMarksAttr != null) {
                // The value must be a Boolean; a null value would fail when unboxed.
                clearHighWaterMarks = (Boolean)clearHighWaterMarksAttr.getAttrValue();
            }
            Attribute numElementsAttr = params.get(AttributeId.numElements);
            if (numElementsAttr != null) {
                // The value must be an Integer; a null value would fail when unboxed.
                numElements = (Integer)numElementsAttr.getAttrValue();
            }
        }

        // A numElements of 0 returns an empty map without a query. A negative value, the default,
        // sends no count clause.
        if (numElements == 0) {
            // The map returned here is the empty LinkedHashMap created at the top, not null.
            return(clientSortedStats);
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        if (type != null) {
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        // sortedStats is always sent. Each option after it is added only when its value was
        // supplied.
        document.getRpc().getShow().getClient().addNewSortedStats();
        if (statsToShow != null && statsToShow.length() > 0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
        }
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            // sortBy and its stat list are added together only when at least one sort-by id was
            // recognised.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
        }
        if (clearHighWaterMarks) {
            // When true, the request asks the router to clear high-water marks as part of this
            // query.
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }
        
        ClientSortedStatsSEMPParser parser = null;
        try {
            // The parser receives the router DN and this Router, so it can build client DNs while
            // it reads the reply.
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        
        // The parser's sorted-stats map is returned as it is.
        return(parser.getSortedStats());
    }

    /**
     * Returns JMS connection factories for one page when a paging filter is given, or for the
     * whole pattern match otherwise.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
        String jndiName = null, vpnName = null;
        NameMsgVpnPagingFilter pageFilter=null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count=-1;
        // With a null params list, every filter keeps its default and the query lists all
        // factories with no count clause.
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
                // The patterns come from the filter, so a caller pages by passing the same filter
                // object again after each call.
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String)jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String)vpnNameAttr.getAttrValue();
                }
            }
        }
        // A count of 0 returns an empty list without a query. The default of -1, used when there
        // is no filter, sends no count clause, so the router's own limit applies.
        if (count == 0) {
            return(cfs);
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The jndi branch with a connection-factory child selects factories. Topics and queues
        // below use sibling children.
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A null or empty name is queried as the "*" wildcard.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
         }
        // The following clause is sent only when both the name cursor and a VPN id of 0 or more
        // are set. A new filter therefore starts from the first entry.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0){
            // The following clause holds the name and VPN id cursor from the previous page of this
            // filter.
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0){
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);  
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // The JNDI parser is attached to the request. Results are read from the parser, and
        // response is kept for the cursor step below.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
            new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

        // getObjectList may return null, which is handled like an empty result. The paging update
        // below runs either way.
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null) {
            if (objectList.getJNDIObjects().size() > 0) {
                for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                    JNDIObject obj = it.next();

                    AttributeList attrs = new AttributeList();
                    // name is the JNDI name and msgVpnName the owning VPN. These two values are
                    // all attrs holds when the DN chain is built.
                    attrs.add(AttributeId.name, obj.getJNDIName());
                    attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                    // Create the DN
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                    DistinguishedName vpnDn = 
                        createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                    // A JNDIStore DN is built from the owning VPN's DN alone, matching the
                    // MessageVPNDNGenerator in its name binding. There is one store per VPN.
                    AttributeList jndiStoreDnAttr = new AttributeList();
                    jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName jndiStoreDn =
                        createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

                    // The factory DN is generated from attrs, which at this point holds only name
                    // and msgVpnName.
                    DistinguishedName dn =
                        createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                    // The first AVA of the new DN's RDN is appended so the returned attributes
                    // also hold the identifying attribute.
                    attrs.add(dn.getRDN().getAVA(0));

                    // The name binding is found from the generated DN, as in the other retrieve
                    // helpers.
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    cfs.add(new ManagedObjectDetails(nb, dn, attrs));
                }
            }
        }
        
        // The caller's paging filter is updated in place with the cursor for the next page. When
        // the response has no document, the cursor is cleared and a positive count is set to 0. A
        // later call with that filter then returns an empty list at the count check above without
        // sending a query.
        if(pageFilter != null){
            if(response.getDocument()!=null){
                document = (RpcDocument)response.getDocument();
                // The next cursor is read from the name and VPN id index fields under the
                // connection-factory element.
                nameIndex=document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex=document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else{
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if(pageFilter.getCount()>0){
                    
                    pageFilter.setCount(0);
                }
            }
        }
        // One page of factories, or every match when no paging filter was given.
        return(cfs);
    }

    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Same setup as connection factories: either the paging filter supplies the patterns and
        // cursor, or name and msgVpnName do.
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
        String jndiName = null, vpnName = null;
        NameMsgVpnPagingFilter pageFilter=null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count=-1;
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String)jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String)vpnNameAttr.getAttrValue();
                }
            }
        }
        // A count of 0, usually set by an earlier call that reached the end of the data, returns
        // the empty list without a query.
        if (count == 0) {
            return(topics);
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        // A null or empty name becomes the "*" wildcard, and the VPN pattern is sent only when
        // non-empty.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        }
        // The following clause is sent only with a name cursor and a VPN id of 0 or more, as for
        // connection factories.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0){
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0){
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
            
        }
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // Sent with the RetrieveJMSTopics label. The parser collects JNDI objects from the reply.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null) {
            if (objectList.getJNDIObjects().size() > 0) {
                for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                    JNDIObject obj = it.next();

                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.name, obj.getJNDIName());
                    attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                    // When the object has no physical-name property, the attribute is still
                    // present with the null value.
                    String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                    if (physicalNameStr != null) {
                        attrs.add(AttributeId.physicalName, physicalNameStr);
                    }
                    else {
                        attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                    }

                    // Create the DN
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                    DistinguishedName vpnDn = 
                        createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                    AttributeList jndiStoreDnAttr = new AttributeList();
                    jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName jndiStoreDn =
                        createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

                    // The topic DN sits under the VPN's JNDIStore DN and is generated from attrs,
                    // which now includes physicalName.
                    DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);

                    attrs.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    topics.add(new ManagedObjectDetails(nb, dn, attrs));
                }
            }
        }
        // Same in-place cursor update as for connection factories, except that the count is set to
        // 0 whenever the response has no document.
        if(pageFilter != null){
            // When the response has a document, the cursor is read from the topic element's index
            // fields.
            if(response.getDocument()!=null){
                document = (RpcDocument)response.getDocument();
                nameIndex=document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex=document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else{
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        } 
        return(topics);
    }

    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Same structure as getJMSTopics, but for the queue element of the jndi branch.
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter=null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count=-1;
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String)jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String)vpnNameAttr.getAttrValue();
                }
            }
        }
        // A count of 0 returns the empty list without a query.
        if (count == 0) {
            return(queues);
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getQueue().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
        }
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0){
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0){
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
        
        }
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null) {
            if (objectList.getJNDIObjects().size() > 0) {
                for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                    JNDIObject obj = it.next();

                    AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.name, obj.getJNDIName());
                    attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                    // The physical name is read from the global property list under the key
                    // "physical-name". If that key is missing, physicalName is the null value.
                    String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                    if (physicalNameStr != null) {
                        attrs.add(AttributeId.physicalName, physicalNameStr);
                    }
                    else {
                        attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                    }

                    // Create the DN
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                    DistinguishedName vpnDn = 
                        createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                    AttributeList jndiStoreDnAttr = new AttributeList();
                    jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName jndiStoreDn =
                        createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

                    // The queue DN sits under the same per-VPN JNDIStore DN as topics and
                    // factories.
                    DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);

                    attrs.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    queues.add(new ManagedObjectDetails(nb, dn, attrs));
                }
            }
        }
        // Same in-place cursor update and end-of-data reset as for topics.
        if(pageFilter != null){
            if(response.getDocument()!=null){
                document = (RpcDocument)response.getDocument();
                nameIndex=document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex=document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else{
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }
        return(queues);
    }

    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
        // index -1 is the default and matches every server. A supplied index must be an Integer.
        int index = -1;
        String profileName = null;
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                index = ((Integer)indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String)profileNameAttr.getAttrValue();
            }
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The RADIUS profile query always names a profile, either the given one or "*".
        document.addNewRpc().addNewShow().addNewRadiusProfile();
        // With no profile name, every RADIUS profile is queried through "*".
        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        // The reply is read as a document here, because no parser is attached to this request.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Every matching profile is walked, and its servers are filtered by index one by one.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                // RADIUS servers hang directly off the profile element.
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // A negative index, the default, returns every server. Otherwise only
                        // servers with that index are returned, checked in every matching profile.
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
                            AttributeList attrList = new AttributeList();

                            // Each server's ip-port, index and owning profile name fill the result
                            // attributes that the DN is then generated from.
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            // Create the DN
                            DistinguishedName profileDn =
                                createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
                            // The server DN sits under the profile DN, which is built from the
                            // profile name alone with the single-attribute createDN.
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
                            attrList.add(dn.getRDN().getAVA(0));

                            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                            radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
                        }
                    }
                }
            }
        }
        return(radiusServers);
    }

    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Same shape as RADIUS: the query is by profile name, each server is filtered by index,
        // and DNs sit under the profile.
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
        int index = -1;
        String profileName = null;
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                index = ((Integer)indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String)profileNameAttr.getAttrValue();
            }
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();
        if (profileName != null) {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // LDAP servers sit under an extra ldap-servers element, while RADIUS servers hang
                // directly off the profile.
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // Same index rule as RADIUS servers: a negative index returns all LDAP
                        // servers.
                        if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
                            AttributeList attrList = new AttributeList();

                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                            attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                            // Admin and bind states, each with its last error, are copied as the
                            // reply gives them.
                            attrList.add(AttributeId.adminStatus, profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
                            attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                            attrList.add(AttributeId.bindStatus, profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
                            attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            // Create the DN
                            DistinguishedName profileDn =
                                createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
                            // The server DN is generated under the LDAP profile DN from the full
                            // attribute list.
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
                            attrList.add(dn.getRDN().getAVA(0));

                            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                            radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
                        }
                    }
                }
            }
        }
        return(radiusServers);
    }

    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        // MemoryConfig has no DN generator in its name binding, so its DN is built from an empty
        // attribute list.
        DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
        // name stays null without a parameter, and null keeps every slot.
        String name = null;
        if (params != null) {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null) {
                name = (String)profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The memory query has no filter. The slot name is matched in code below.
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Without slot infos in the reply, the result is an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                    replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                // The name filter is applied here on the exact slot name, not in the query, so the
                // whole memory reply is always fetched.
                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    // The NAB buffer load factor is boxed as a Long.
                    attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));

                    // Each slot DN sits under the MemoryConfig DN built once before the query.
                    DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }

        return(slotInfos);
    }

    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        // The chassis DN is built from an empty attribute list, the same way MemoryConfig's is.
        DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The same hardware query as getObject, used here for its fabric and slot arrays.
        document.addNewRpc().addNewShow().addNewHardware();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Fabrics are walked in reply order. Each fabric produces a holder DN under the chassis
        // DN.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo =
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

            AttributeList attrList = new AttributeList();
            // The fabric number is narrowed to int to form the fabric's equipment holder id.
            attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
            // The fabric holder is nested under the chassis holder, and each slot holder under its
            // fabric, giving chassis, then fabric, then slot, then circuit pack.
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            // Each fabric's slots are walked in reply order, and each slot yields exactly one
            // circuit pack.
            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
                attrList = new AttributeList();
                // The slot holder id is the 1-based position in the reply's slot array, not the
                // reported slot number. For example, the third slot entry gets holder id 3.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo =
                    fabricInfo.getSlotArray(slotIndex);

                attrList = new AttributeList();
                // slotNum keeps the reported slot number, so it can differ from the holder id used
                // in the DN.
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                if (slotInfo.isSetCardType()) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                } else {
                    // When the card type is absent, the NIC info is reported as the circuit pack
                    // type.
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                } else {
                    // productNumber is always present, holding the null value when the reply has
                    // no product.
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }

                // Create the DN
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                // As in the other retrieve helpers, the first AVA of the generated RDN is appended
                // so the result holds its identifying attribute.
                attrList.add(circuitPackDn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                // The binding is looked up from the circuit pack DN, as in the other retrieve
                // helpers.
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }

        return(slotInfos);
    }

    /**
     * Returns remote VPNs of matching bridges. The paging filter, if any, is passed to the parser.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        // Either the paging filter supplies the patterns and cursor, or bridgeName, redundancyType
        // and localMsgVpnName do.
        String bridgeName = null, type = null, vpnName = null;
        VpnBridgePagingFilter pageFilter=null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count=-1;
        if (params != null) {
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
            }
            else {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) {
                    bridgeName = (String)bridgeNameAttr.getAttrValue();
                }
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null) {
                    type = (String)typeAttr.getAttrValue();
                }
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) {
                    vpnName = (String)localVpnNameAttr.getAttrValue();
                }
            }
        }
        // A count of 0 returns an empty list without a query, and -1 sends no count clause.
        if (count == 0) {
            return(remoteVpns);
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The bridge branch of show is built here. The pattern, type, cursor, count and detail
        // flags are added to it in order.
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName == null || bridgeName.length() == 0) {
            // A null or empty bridge name becomes the "*" pattern.
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        // "Backup" is matched ignoring case. Any other non-null type selects primary, and a null
        // type adds neither flag.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // The following-bridge clause needs a name cursor, a service id of 0 or more, and a type
        // cursor. The type cursor chooses following-backup only for "Backup", ignoring case.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0){
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if(typeIndex.equalsIgnoreCase("Backup")){
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else{
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0){
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // detail is always sent for remote VPNs. The stats variant below sends stats in its place.
        document.getRpc().getShow().getBridge().addNewDetail();

        RemoteMessageVPNSEMPParser parser = null;
        try {
            // The paging filter, which may be null, is handed to the parser along with the router
            // DN.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // The parser collects remote VPNs while the reply is read, so the response object is not
        // kept.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

        // The list returned is the one the parser built during the send.
        return(parser.getRemoteVpns());
    }

    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Parameters, paging and bridge flags are read exactly as in getRemoteMessageVpns.
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        String bridgeName = null, type = null, vpnName = null;
        VpnBridgePagingFilter pageFilter=null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count=-1;
        if (params != null) {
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
            }
            else {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) {
                    bridgeName = (String)bridgeNameAttr.getAttrValue();
                }
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null) {
                    type = (String)typeAttr.getAttrValue();
                }
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) {
                    vpnName = (String)localVpnNameAttr.getAttrValue();
                }
            }
        }
        // Same count rule as getRemoteMessageVpns: 0 returns an empty list without a query.
        if (count == 0) {
            return(remoteVpns);
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName == null || bridgeName.length() == 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // Same three-part cursor rule as getRemoteMessageVpns.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0){
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0){
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // stats replaces detail, so the reply carries per-bridge statistics for
        // MessageVPNBridgeStatsSEMPParser.
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // The parser gets the router DN, this Router and the paging filter, which may be null.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");

        // The parser's bridge stats list is returned as it is.
        return(parser.getVpnBridgeStats());
    }

    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Only name is read, so vpnName stays null without it and the query uses "*".
        String vpnName = null;
        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String)nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_2.newDocument();
        // The message-vpn branch with a stats child returns per-VPN statistics.
        document.addNewRpc().addNewShow().addNewMessageVpn();
        // A null or empty VPN name is queried as "*".
        if (vpnName == null || vpnName.length() == 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        else {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            // The parser receives the router DN and this Router for building VPN DNs while the
            // reply is read.
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) { throw new IMException(e.getMessage(), e); }

        // Sent with the RetrieveMessageVPNSummaryStats label, and the reply is consumed by the
        // parser.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        // The list the parser built is returned as it is.
        return(parser.getVpnStats());
    }

    /**
     * Public entry point that delegates to createDN with a full attribute list.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, 
            AttributeList attrList) throws MissingAttributeValueException {
        // These public overloads expose createDN to any holder of a Router reference. The parsers
        // constructed in this class are given such a reference.
        return(createDN(parent, subordinateObjClass, attrList));
    }

    /**
     * Public entry point for DNs identified by a single attribute id and value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, 
            AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        // Delegates to the single-attribute form of createDN, the same form getObject uses for
        // termination points and the retrieve helpers use for profile DNs.
        return(createDN(parent, subordinateObjClass, attrId, attrValue));
    }
}
