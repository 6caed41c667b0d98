/*
 * Maps a router managed object onto SEMP XML requests. Static metadata declares the router's
 * subordinate name bindings, attributes and actions, and the instance methods turn get, set and
 * action requests into RPC documents sent through the shared protocol adapter. getObject sends a
 * series of show requests, skips those whose attributes the request filter excludes, and fills one
 * AttributeList in which unrequested or missing values are NullAttributeValue. Set requests apply
 * each replaced attribute with its own SEMP set and then reopen and probe the connection.
 * performAction dispatches by name to single-command methods or to retrieval methods that build
 * filtered, often paged, show requests and turn the replies into ManagedObjectDetails whose DNs
 * sit under the router; paging state lives in filter objects passed as action parameters and is
 * updated in place, here or by the parser given the filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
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

import sempSchemaTrV5_5.LdapProfileType;
import sempSchemaTrV5_5.MONTHNAMEPARAM;
import sempSchemaTrV5_5.RadiusProfileType;
import sempSchemaTrV5_5.RedundancyInfoType;
import sempSchemaTrV5_5.RedundancyMismatchInfoType;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;
import sempSchemaTrV5_5.VIRTUALROUTERINDEXPARAM;

/**
 * Each instance serves one router through the inherited m_protocolAdapter. Every request starts
 * from a fresh RpcDocument from IM_SEMPProtocolTRAdapterv5_5.newDocument(), so no XML document is
 * shared between calls, while the adapter's channel settings and message counter are shared by
 * every method here, including the backup and diagnostics actions that change the channel for one
 * request.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Redundancy-type labels for bridge queries. The bridge retrieval methods compare the type and
     * the type index against VIRTUAL_ROUTER_BACKUP ignoring case, and any other non-null value
     * selects the primary element, so the primary label is never compared explicitly in the code
     * shown.
     */
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

    /**
     * Translates client statistic attribute names into the SEMP stat names that
     * getClientSortedStats joins with commas for its stats-to-show and sort-by values. It is a
     * plain static HashMap filled once in the static block below and only read afterwards in the
     * code shown.
     */
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();
    static {
        // Keys are the strings from getAttributeName(), not AttributeId objects, because
        // getClientSortedStats looks entries up by name. An id asked for in statsToShow or
        // statsToSortBy that has no entry here is dropped from the request without any error.
        // Example: numSubscriptions is sent as num-subscriptions, and egDscrdTotal as
        // total-egress-discards.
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
    }

    /**
     * The adapter is handed to JSEMPObject, which keeps it as m_protocolAdapter; every send, set,
     * action and reopen in this class goes through that one object.
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Created once when the class is initialized, before any instance exists. getMetadata hands
     * every instance this same object, and setToDefaultRouterAttrs reads the connection defaults
     * from it, so the defaults captured at class load are the values a later reset sends to
     * updateConnection.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata in three parts: the table of subordinate name bindings, the attribute
     * metadata with flag values and defaults, and the action metadata whose names performAction
     * must match character for character. For the hostname, router name and vrrp vrid attributes
     * the XML schema type is taken from throwaway SEMP documents, so the metadata carries the same
     * XML type as the element the set request later fills.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Each row holds, in order, the name-binding name, the subordinate managed object class,
        // the attribute that names it, an Integer or null, and a DN generator or null. Column
        // order matters because the rows are untyped Object arrays passed whole to meta.add, so a
        // misplaced column is not caught by the compiler.
        Object[][] nbMappings = new Object[][] {
                // name binding, subordinate class, id attribute, metadata, DN generator
                {"CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                {"User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[]{AttributeId.user, AttributeId.userType})},
                {"MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null},
                {"Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null},
                {"GlobalRoutingModuleConfig-Router", com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class, AttributeId.globalRoutingModuleCfgId, null, null},
                {"CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null},
                {"UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name)},
                {"File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null},
                {"NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress)},
                {"RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
                {"LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
                {"NameServer-Router", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress)},
                {"Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber)},
                {"EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(com.dorlavan.im.attribute.AttributeId.interfaceId)},
                {"LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(com.dorlavan.im.attribute.AttributeId.interfaceId)},
                {"ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeDNGenerator(AttributeId.serviceName)},
                {"ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
                {"MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
                {"VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name)},
                {"DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name)},
                {"JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, new MessageVPNDNGenerator()},
                {"MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null},
                {"Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name})},
                {"CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null},
                {"MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null},
                {"MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null},
                {"MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator()},
                {"SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic})},
                {"ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name)},
                {"EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null},
                {"ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null},
                {"MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator()},
                {"ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic})},
                {"NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator()},
                {"LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null},
                {"EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null},
                {"BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null},
        };
        // The table is registered against the router interface this class implements, not against
        // this adapter class.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);
        // The hexadecimal second argument is a flag value passed unchanged to the inherited
        // newAttributeMetadata; the optional third argument is a default value, and a fourth,
        // where given, is an XML schema type.
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));
        // getObject fills alarmsR1 from the show alarm reply as a HashSet of AlarmR1, or with
        // NullAttributeValue when the attribute is excluded or the reply has no alarms element.
        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 0x102));
        // A throwaway document is built only to reach the name element of the hostname command;
        // setName creates that element, so xgetName() returns an object whose schemaType() can be
        // read. The document is never sent.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();
        // The hostname metadata carries a string default and the schema type read above, the type
        // of the element replaceRouterAttrs fills when it sends a new hostname.
        meta.add(newAttributeMetadata(AttributeId.hostname, 0x26, "solace", hostnameType));
        // A new document is started so the router-name command is built on its own rpc element;
        // the same create-then-read step yields the schema type of the router-name element.
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName, 0x26, "solace", routerNameType));
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 0x2));
        // timezoneOffset and timezoneLabel both come from the show clock reply; only timezoneLabel
        // is sent back to the router by replaceRouterAttrs, and only it is accepted as a parameter
        // of the setClock action.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 0x2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 0x6);
        meta.add(attrMeta);
        // date is both a reported attribute, taken from the clock reply as a java.util.Date, and
        // the parameter setClock reads without a null check.
        meta.add(newAttributeMetadata(AttributeId.date, 0x2));
        // uptime is reported in seconds, summed by getObject from the days, hours, minutes and
        // seconds of the version reply.
        meta.add(newAttributeMetadata(AttributeId.uptime, 0x2));
        meta.add(newAttributeMetadata(AttributeId.version, 0x2));
        // Default TRUE. setToDefaultRouterAttrs sends nothing for this attribute;
        // replaceRouterAttrs maps true to the authentication command and false to its no form, and
        // getObject reads it from show authentication.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 0x106, Boolean.TRUE));
        meta.add(newAttributeMetadata(AttributeId.platform, 0x102));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 0x102));
        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 0x102));
        meta.add(newAttributeMetadata(AttributeId.systemType, 0x102));
        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 0x2));
        // routingInterface holds a DistinguishedName of a LagTerminationPoint or
        // EthTerminationPoint, not a string. getObject and replaceRouterAttrs both choose the
        // class by whether the interface id contains lag, so the two must keep the same rule.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 0x146));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 0x2));
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 0x2));
        meta.add(newAttributeMetadata(AttributeId.configStatus, 0x102));
        // autoRevert defaults to FALSE; getObject reports it only from the redundancy detail reply
        // and only when that element is set there.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 0x6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 0x2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 0x2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 0x2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 0x2));
        // The router-name document is reused to reach the redundancy vrrp-vrid element; setVrid
        // creates the element so its schema type can be read, and this document is never sent
        // either.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // vrrpVrid keeps the XML type of the vrid element; replaceRouterAttrs casts a set value to
        // Integer, and getObject reports it only when the reply's vrid is above zero.
        attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 0x46, vrrpType);
        meta.add(attrMeta);
        // The attributes from here down to mismatchDiskWwn come from the redundancy detail reply.
        // getObject first lists each of them as NullAttributeValue and then adds values only for
        // the elements the reply sets, and all of that happens only when configStatus is not
        // excluded.
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 0x2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 0x2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 0x2));
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 0x2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 0x2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 0x2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 0x2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 0x2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 0x2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 0x6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 0x6));
        // Connection defaults are read from a new HTTPChannelProperties once, at class
        // initialization, and stored as attribute defaults; setToDefaultRouterAttrs later takes
        // them from Meta, so the values are fixed when the class loads.
        HTTPChannelProperties props = new HTTPChannelProperties();
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 0x26, props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 0x26, props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 0x26, props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 0x26, props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 0x26, props.getIntegerProperty("keepAliveIntervalInMillis")));
        // These three connection attributes default to NullAttributeValue instead of a property
        // value, and setToDefaultRouterAttrs does not reset them.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 0x46, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost, 0x46, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 0x46, NullAttributeValue.onlyInstance));
        // setClock reads date without a null check and treats timezoneLabel as optional, so a
        // setClock action without date fails before anything is sent.
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actionMeta);
        // The redundancy and routing control actions take no parameters; performAction maps each
        // name to a method that sends exactly one command.
        actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);
        meta.add(new ActionMetadata("revertActivity"));
        meta.add(new ActionMetadata("clearDataplaneStats"));
        meta.add(new ActionMetadata("clearCSPFNeighborStats"));
        // The action name string, including its Name suffix, is what performAction compares
        // against and what deleteAllNameServers passes to sendAction, so all three places must
        // spell it the same.
        meta.add(new ActionMetadata("DeleteAllNameServersActionName"));
        // backup accepts readTimeout so that one request can use a different SEMP read timeout;
        // backup reopens the channel with it and restores the saved channel settings afterwards.
        actionMeta = new ActionMetadata("backup");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        // reload's configFile may be a file name String or NullAttributeValue, which reload turns
        // into a default-config request; without it the reload has no arguments.
        actionMeta = new ActionMetadata("reload");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);
        // The protocol message count actions use the adapter's own counter and send nothing to the
        // router.
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));
        // The retrieval actions below take optional filters; a missing name parameter becomes the
        // wildcard * or is left out of the request, depending on the method.
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveClientSortedStats takes Sets of AttributeId for statsToShow and statsToSortBy, a
        // Boolean clearHighWaterMarks and an Integer numElements, matching the casts in
        // getClientSortedStats.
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
        // The JMS retrievals accept either a NameMsgVpnPagingFilter or separate name and
        // msgVpnName values; when the filter is present the separate values are not read.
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
        // index is read as an Integer, and an absent or negative value matches every server of the
        // selected profiles.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        // name is compared exactly against each slot string after the reply arrives; no wildcard
        // applies.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);
        // vpnBridgePageFilter, when given, supplies the bridge name, type and local VPN patterns
        // plus the paging position, and the separate parameters are then not read.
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
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);
        // daysOfHistory is cast to Integer, and readTimeout reopens the channel only for the
        // diagnostics request.
        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);
        return meta;
    }

    /**
     * Returns the shared static metadata itself, so every Router instance reports the same object.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Replacements are applied before set-to-default requests. If any SEMP send throws, the
     * remaining steps are skipped and changes already applied on the router stay in place; nothing
     * here undoes them.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds);
    }

    /**
     * Dispatches by exact, case-sensitive comparison with the names declared in InitializeMeta.
     * Command actions return null after their send completes, retrieval actions return their list
     * or map directly, and an unknown name throws the unchecked UnsupportedOperationException
     * rather than an IMException.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        if (action.getName().equals("setClock")) {
            setClock(action.getParameterList());
        }
        else if (action.getName().equals("shutdownRedundancy")) {
            shutdownRedundancy();
        }
        else if (action.getName().equals("noShutdownRedundancy")) {
            noShutdownRedundancy();
        }
        else if (action.getName().equals("releaseActivity")) {
            releaseActivity();
        }
        else if (action.getName().equals("noReleaseActivity")) {
            noReleaseActivity();
        }
        else if (action.getName().equals("revertActivity")) {
            revertActivity();
        }
        else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        }
        else if (action.getName().equals("noShutdownRouting")) {
            noShutdownRoutingInterface();
        }
        else if (action.getName().equals("clearDataplaneStats")) {
            clearDataplaneStats();
        }
        else if (action.getName().equals("clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        }
        else if (action.getName().equals("DeleteAllNameServersActionName")) {
            deleteAllNameServers();
        }
        else if (action.getName().equals("backup")) {
            backup(action.getParameterList());
        }
        else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        }
        else if (action.getName().equals("GetProtocolMsgCount")) {
            // Returns the adapter's message count boxed as an Integer; no request goes to the
            // router.
            return new Integer(m_protocolAdapter.getMsgCount());
        }
        else if (action.getName().equals("ResetProtocolMsgCount")) {
            // Resets the adapter's counter and falls through to return null; nothing is sent to
            // the router.
            m_protocolAdapter.resetMsgCount();
        }
        else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
            clearNoSubscriptionMatchLog();
        }
        else if (action.getName().equals("gatherDiagnostics")) {
            gatherDiagnostics(action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheClusters")) {
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheInstances")) {
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
            return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveClients")) {
            return getClients(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveClientSortedStats")) {
            return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
            return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSTopics")) {
            return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveJMSQueues")) {
            return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveRadiusServers")) {
            return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveLdapServers")) {
            return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMemorySlotInfos")) {
            return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
            return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveRemoteVPNs")) {
            return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else {
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        // Reached only by the branches that produce no value.
        return null;
    }

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    }

    /**
     * Builds one ManagedObjectDetails for the router from a fixed series of show requests:
     * version, clock, hostname and router-name always, and authentication, hardware, routing,
     * redundancy detail and alarms only when the filter leaves the attributes they feed. Excluded
     * or missing values are listed as NullAttributeValue so each of these ids still appears. Any
     * exception from a send ends the method before retList receives anything, since the single
     * entry is added at the end.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        AttributeList attrList = new AttributeList();
        RpcDocument document;
        SEMPProtocolResponse response;
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewVersion();
        // Each reply is read by casting the response document to RpcReplyDocument and walking the
        // generated getters, whose nesting follows the SEMP schema classes imported from this
        // package.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);
        // Uptime is flattened to seconds. Example: 1 day, 2 hours, 3 minutes and 4 seconds gives 4
        // + 3*60 + 2*3600 + 1*86400 = 93784, stored as an Integer.
        int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
        int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The timezone label and offset are stored as the router's strings, without parsing.
        String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);
        String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        attrList.add(AttributeId.timezoneOffset, tzOffset);
        // The clock time arrives as a Calendar from the XML binding and is stored as the
        // java.util.Date instant it represents.
        Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
        attrList.add(AttributeId.date, time.getTime());
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String hostname = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHostname().getHostname();
        attrList.add(AttributeId.hostname, hostname);
        // One router-name reply supplies both the router name and the mirroring-hostname flag.
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String routerName = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        boolean mirrorHostname = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
        // The authentication request is sent only when replaceDupClientConnection is wanted;
        // otherwise the attribute is still listed, as NullAttributeValue.
        if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
            attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
        }
        else {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            boolean replaceDupClientConn = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
            attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
        }
        // The hardware attributes start as NullAttributeValue; the block below adds real values
        // only for those not excluded, and supportedBladeConfiguration only when the reply sets
        // it.
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
        // One show hardware request serves four attributes, so it is sent when at least one of
        // them is wanted. Example: excluding only platform still sends it, while excluding all
        // four skips it.
        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
        if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
            if (!excludePlatform) {
                attrList.add(AttributeId.platform, hardwareType.getPlatform());
            }
            if (!excludePowerRedundancy) {
                attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            if (!excludePowerSupplies) {
                attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            // supportedBladeConfiguration depends on systemType: it is read only when systemType
            // is wanted and the reply element is set.
            if (!excludeSystemType) {
                attrList.add(AttributeId.systemType, hardwareType.getSystemType());
                if (hardwareType.isSetSupportedBladeConfiguration()) {
                    attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
                }
            }
        }
        // Excluding routingInterface also drops routingInterfaceEnabled and
        // totNumConflictDestinations, because all three come from the same show routing reply.
        if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
            attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
        }
        else {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewRouting();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
            // A null, empty or N/A interface name (N/A in any case) means no routing interface and
            // is reported as NullAttributeValue; a real name becomes a DN so the attribute refers
            // to the interface object under this router.
            if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")) {
                DistinguishedName routingIfDn = null;
                // Names containing lag get a LagTerminationPoint DN and every other name an
                // EthTerminationPoint DN, the same rule replaceRouterAttrs applies when validating
                // a new value.
                if (routingIfName.contains("lag")) {
                    routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.interfaceId, routingIfName);
                }
                else {
                    routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.interfaceId, routingIfName);
                }
                attrList.add(AttributeId.routingInterface, routingIfDn);
            }
            else {
                attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
            // The conflict count is converted with longValue() and boxed as a Long.
            attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
        }
        // Every redundancy attribute, including autoRevert and the mismatch values, is first
        // listed as NullAttributeValue; the detail request below adds values only for elements the
        // reply sets, so a router without redundancy data still yields the full set of ids.
        attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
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
        attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);
        // The redundancy detail request is controlled by configStatus alone; excluding any other
        // redundancy attribute does not skip it.
        if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            // Each top-level redundancy element is optional in the reply, so every read is guarded
            // by its isSet check.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetConfigStatus()) {
                attrList.add(AttributeId.configStatus, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getConfigStatus());
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetAutoRevert()) {
                attrList.add(AttributeId.autoRevert, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getAutoRevert()));
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetRedundancyMode()) {
                attrList.add(AttributeId.redundancyMode, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getRedundancyMode());
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName()) {
                attrList.add(AttributeId.mateRouterName, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMateRouterName());
            }
            // The operational status element supplies the link-up and hello-up flags together.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetOperStatus()) {
                attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbLinkUp()));
                attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbHelloUp()));
            }
            // Only getPrimary() is read from the virtual routers element.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()) {
                RedundancyInfoType redundancyInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getPrimary();
                attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
                int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
                // A vrid of zero or below is treated as not configured and leaves the
                // NullAttributeValue entry. Example: vrid 0 reports null, vrid 100 reports Integer
                // 100.
                if (vrrpVrid > 0) {
                    attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
                }
                attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
                if (redundancyInfo.getStatus().isSetVrrp()) {
                    attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
                }
                if (redundancyInfo.getStatus().isSetRoutingInterface()) {
                    attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
                }
                if (redundancyInfo.getStatus().isSetVrrpPriority()) {
                    attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
                }
                // The detail element carries the priorities reported by the mate and the activity
                // and message spool breakdowns; within it the nested elements are read without
                // isSet checks.
                if (redundancyInfo.getStatus().isSetDetail()) {
                    attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
                    attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
                    attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
                    attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
                    attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getSummary());
                    attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getRedundancyConfig());
                    attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getMessageSpool());
                    attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
                    attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
                    // The database build percentage is boxed as a Long.
                    attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                    attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
                    attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
                    attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
                    attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
                    attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
                    attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
                    // The disk, flash, power and Adm readiness values and the content keys are
                    // read only when the enabled-status element is set; otherwise they stay
                    // NullAttributeValue.
                    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
                        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
                        attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
                        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
                        attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
                        attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
                        attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
                        attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
                        attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
                        // routerSchemaMatch has its own isSet check inside the enabled-status
                        // block.
                        if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
                            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
                        }
                        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
                    }
                    // The internal redundancy value is read outside the enabled-status check, so
                    // it is reported whenever detail is set.
                    attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
                }
            }
            // Only the local side of the mismatch information is read.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo()) {
                RedundancyMismatchInfoType mismatchInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getLocal();
                if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
                    // The primary vrid address is also added under csmpVridIPAddress, an id with
                    // no NullAttributeValue entry above, so it appears only when the reply sets
                    // that address.
                    attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
                }
                if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
                }
                if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
                }
                // diskWwn is added without an isSet check whenever mismatch information exists.
                attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
            }
        }
        // Alarms take their own show alarm request.
        if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
            attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
        }
        else {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewAlarm();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            // Each alarm keeps its source and message, plus its slot number when the reply sets
            // one; the two AlarmR1 constructors tell the cases apart. Collecting into a HashSet
            // keeps alarms that AlarmR1 considers equal only once.
            if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
                HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
                for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
                    String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
                    String slotNum = null;
                    if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
                        slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
                    }
                    String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
                    if (slotNum == null) {
                        alarms.add(new AlarmR1(source, message));
                    }
                    else {
                        alarms.add(new AlarmR1(source, slotNum, message));
                    }
                }
                attrList.add(AttributeId.alarmsR1, alarms);
            }
            else {
                // A reply without an alarms element is reported as NullAttributeValue rather than
                // an empty set.
                attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
            }
        }
        // The adapter's own attributes are appended after all router values.
        attrList.addAll(m_protocolAdapter.getAttributes());
        // The result uses the requested instance as its DN and the name binding passed in.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }

    /**
     * Static so the version can be read with only an adapter; it sends the same show version
     * request as getObject and returns just the current load string.
     */
    public static String getVersion(IM_SEMPProtocolTRAdapterv5_5 pa) throws IMException {
        RpcDocument document;
        SEMPProtocolResponse response;
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewVersion();
        response = pa.sendGet(new SEMPProtocolRequest(document));
        return ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
    }

    /**
     * Sends one SEMP set per replaced attribute in a fixed order: timezone, hostname, router name,
     * vrrp vrid, duplicate client replacement, routing interface, auto revert; attributes missing
     * from attrs are skipped. The whole list then goes to updateConnection, which reopens the
     * channel and probes it even when attrs held no connection setting. A failing send stops the
     * sequence and leaves earlier changes applied on the router.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
        RpcDocument document;
        // Values are cast to the type each command needs, so a value of another type ends the
        // method with ClassCastException before that attribute's request is sent.
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        if (timezoneLabel != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClock().addNewTimezone().setZone((String) timezoneLabel.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
        }
        Attribute hostname = attrs.get(AttributeId.hostname);
        if (hostname != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewHostname().setName((String) hostname.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
        }
        Attribute routerName = attrs.get(AttributeId.routerName);
        if (routerName != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewRouterName().setName((String) routerName.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());
        }
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null) {
            // NullAttributeValue removes the primary vrid with the no form, and an empty string is
            // passed to sendSet as the value.
            if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
                document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
            }
            else {
                document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                // A concrete value must be an Integer; it is applied to the primary virtual
                // router.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrrpVrid.getAttrValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
            }
        }
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            // true sends the positive command and false its no form; a null value throws
            // NullPointerException while unboxing, before anything is sent.
            boolean allowDClient = ((Boolean) replaceDupClientConn.getAttrValue()).booleanValue();
            if (allowDClient) {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
        }
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            // Clearing the routing interface uses the no form of the interface command.
            if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
            }
            else {
                // A new value must be a DistinguishedName whose RDN value is the interface id
                // string.
                DistinguishedName ifDn = (DistinguishedName) routingInterface.getAttrValue();
                String interfaceId = (String) ifDn.getRDNValue();
                // The lag substring picks which termination point class validateDN checks the DN
                // against, the same rule getObject uses when building such DNs; validateDN is
                // given this router's dn as the expected parent.
                if (interfaceId.contains("lag")) {
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.interfaceId);
                }
                else {
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, com.dorlavan.im.attribute.AttributeId.interfaceId);
                }
                // Only the interface id string is sent and recorded with the set, not the DN.
                document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
            }
        }
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            boolean autoRevert = ((Boolean) autoRevertAttr.getAttrValue()).booleanValue();
            // true enables auto revert and false sends the no form.
            if (autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }
        // The whole attrs list is passed, so reOpen sees every replaced attribute and uses what it
        // recognizes.
        updateConnection(attrs);
    }

    /**
     * Handles hostname, router name and the five connection settings; other ids in attrIds are
     * ignored here. Hostname and router name are reset with the no form of their commands, and
     * connection settings are reset to the defaults stored in Meta.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
        RpcDocument document;
        if (attrIds.contains(AttributeId.hostname)) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewNo().addNewHostname();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }
        if (attrIds.contains(AttributeId.routerName)) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        // Each default is the value taken from HTTPChannelProperties when the class was
        // initialized.
        AttributeList attrList = new AttributeList();
        if (attrIds.contains(AttributeId.connectionTimeout)) {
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
        // Unlike replaceRouterAttrs, the connection is reopened and probed only when at least one
        // connection setting was reset.
        if (attrList.size() > 0) {
            updateConnection(attrList);
        }
    }

    /**
     * Converts the date into day, month, year and a time string in the chosen zone and sends them
     * in one clock set command.
     */
    protected void setClock(AttributeList attrList) throws IMException {
        RpcDocument document;
        java.util.Date date = (java.util.Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        // Without a timezoneLabel the calendar uses the JVM default time zone, so the fields sent
        // depend on the zone of the machine running this code.
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else {
            String tzName = (String) (attrList.get(AttributeId.timezoneLabel).getAttrValue());
            // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown
            // label yields GMT fields instead of an error.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);
        // Fields are not zero-padded. Example: 09:05:07 in the chosen zone is sent as 9:5:7.
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December,
        // the number handed to MONTHNAMEPARAM.Enum.forInt.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);
        // The original Date is recorded with the set, not the formatted fields.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    /**
     * Each command method from here builds one element path, sends it with sendAction under the
     * action's own name and returns nothing; failures propagate as IMException. This one sends
     * redundancy shutdown.
     */
    protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

    /**
     * Sends the no form of redundancy shutdown.
     */
    protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }

    /**
     * Sends redundancy release-activity.
     */
    protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }

    /**
     * Sends the no form of release-activity.
     */
    protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }

    /**
     * revertActivity sits under the admin element, unlike the other redundancy commands.
     */
    protected void revertActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }

    /**
     * Sends routing shutdown; performAction calls it for the shutdownRouting action.
     */
    protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }

    /**
     * Sends the no form of routing shutdown for the noShutdownRouting action.
     */
    protected void noShutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

    /**
     * The clearDataplaneStats action clears the client statistics.
     */
    protected void clearDataplaneStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }
    
    /**
     * Clears the neighbor statistics.
     */
    protected void clearCSPFNeighborStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }
    
    /**
     * The no name-server element is sent without an address.
     */
    protected void deleteAllNameServers() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewNo().addNewNameServer();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "DeleteAllNameServersActionName");
    }

    /**
     * Clears the no-subscription-match log.
     */
    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
    }

    /**
     * Performs an action on the Router backup.
     *
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.readTimeout                    - optional, SEMP read timeout in ms</li>
     *     </ol>
     *
     * @throws IMException
     *
     */
    protected void backup(AttributeList params) throws IMException {
        // The backup request has no parameters of its own; readTimeout only changes the channel
        // used to send it.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewBackup();
        // Channel settings are saved before any reopen so the finally block can restore them
        // whether the send succeeds or fails.
        AttributeList savedState =  m_protocolAdapter.getHTTPChannelProperties();
        try {
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    // The whole params list is passed to reOpen, so any other connection
                    // attributes in it also take effect for this request.
                    m_protocolAdapter.reOpen(params);
                }
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
        }
        catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            // Restoring runs even when reOpen was never called, so the saved settings are always
            // written back.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }
    
    /**
     * Builds a reload request; with no params or no configFile it carries no arguments.
     */
    protected void reload(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewReload();
        if (params != null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // NullAttributeValue selects the default configuration; any other value must be a
                // String naming the file.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.getRpc().getReload().addNewDefaultConfig();
                }
                else {
                    document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
                }
            }
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }

    /**
     * Performs an action on the gather diagnostics operation.
     *
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.daysOfHistory                  - optional, days of history of statistics, events and system log</li>
     *         <li>AttributeId.readTimeout                    - optional, SEMP read timeout in ms</li>
     *     </ol>
     *
     * @throws IMException
     *
     */
    protected void gatherDiagnostics(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        // As in backup, channel settings are saved first and restored in finally.
        AttributeList savedState =  m_protocolAdapter.getHTTPChannelProperties();
        try {
            if (params != null) {
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                if (daysAttr != null) {
                    // daysOfHistory must be an Integer; when absent the element is left unset.
                    document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory(((Integer) daysAttr.getAttrValue()).intValue());
                }

                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    // The read timeout is applied by reopening the channel with the whole params
                    // list.
                    m_protocolAdapter.reOpen(params);
                }
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
        }
        catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    /**
     * Parses the passed in {@link AttributeList} to get the connection
     * parameters and then reopen the connection to the router with the parameter list.
     *
     * @param attrList the list of parameters to change
     *
     * @exception IMException if the connection could not be reopened or the router could not be reached.
     * @see AttributeId
     */
    protected void updateConnection(AttributeList attrList) throws IMException {
        RpcDocument document;
        try {
            // reOpen applies the connection attributes found in attrList.
            m_protocolAdapter.reOpen(attrList);

            /*
             * Send a request on the reopened channel to verify that the
             * router can be reached.
             */
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewVersion();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch (TransportChannelException tce) {
            // Only transport failures are rewrapped with this message; other IMExceptions from the
            // probe propagate as they are.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }

    /**
     * Performs an action on the Router's CacheCluster subordinate: retrieve info for
     * matching CacheClusters.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the CacheCluster name to match, defaults to all CacheClusters (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.cacheName      - optional, the DistributedCache name to match, defaults to all DistributedCaches (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching CacheClusters
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Sends one show cache-cluster detail request and turns each returned cluster into details
        // with a DN built under a MessageVPN and a DistributedCache.
        ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        if (params != null) {
            Attribute clusterNameAttr = params.get(AttributeId.name);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }
            
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }
            
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
       
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // A missing cluster name becomes *, while missing cache and VPN names are simply left out
        // of the request.
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }
        // The detail element is always requested; the fields read below come from that detailed
        // reply.
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }
        // No parser is attached, so the reply is read from the response document.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // One result per cluster in reply order; an empty array yields an empty list.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = 
                                replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, clusterType.getName());
                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
                attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));
                // lostMessages is stored as the string form of the reply value.
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());
                
                // The DN is built bottom-up: a MessageVPN DN from the VPN name and a
                // DistributedCache DN from the cache name plus that VPN DN, both under the router,
                // then the cluster DN under the cache DN from the cluster's attributes.
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);
                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
                // The naming attribute of the new DN's RDN is appended, so the details carry the
                // id that names the object.
                attrList.add(dn.getRDN().getAVA(0));
                // The name binding is looked up from the finished DN through the IMManager
                // singleton.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                clusters.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return clusters;
    }

    /**
     * Performs an action on the Router's CacheInstance subordinate: retrieve status info for
     * matching CacheInstances.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the CacheInstance name to match, defaults to all CacheInstances (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.clusterName    - optional, the CacheCluster name to match, defaults to all CacheClusters (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.cacheName      - optional, the DistributedCache name to match, defaults to all DistributedCaches (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching CacheInstances
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Works like getCacheClusters with one more DN level: results are CacheInstances under
        // their cluster.
        ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }
            
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }
            
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }
            
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
       
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        // A missing instance name becomes *; cluster, cache and VPN names are sent only when
        // given.
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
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
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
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
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus().toString());
                // autoStart and stopOnLostMessage become Boolean.TRUE only for the YES enum value;
                // any other value maps to FALSE.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());
                
                // VPN, cache and cluster DNs are built first, then the CacheInstance DN under the
                // cluster DN.
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                // The cluster DN is built from the cluster name alone.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);
                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                instances.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return instances;
    }

    /**
     * Performs an action on the Router's CacheInstance subordinate: retrieve remote info for
     * matching CacheInstances.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the CacheInstance name to match, defaults to all CacheInstances (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.clusterName    - optional, the CacheCluster name to match, defaults to all CacheClusters (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.cacheName      - optional, the DistributedCache name to match, defaults to all DistributedCaches (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching CacheInstances
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Collects the same optional filters as getCacheInstances, but asks for remote status and
        // leaves reading the reply to a parser.
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }
            
            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }
            
            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }
            
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
       
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // remote and status together select the remote status form of show cache-instance.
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
        
        // The parser is given the router DN and this object; a construction failure becomes an
        // IMException.
        CacheInstanceRemoteSEMPParser parser = null;
        try {
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is attached to the request, and results are read from it after sendAction
        // returns instead of from the response document.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");
        return parser.getInstances();
    }

    /**
     * Performs an action on the Router's Client subordinate to determine if there
     * are any clients with total message discards for the purpose of emitting notifications.  The
     * messages are emitted against the Router managed object instance.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the Client name to match, defaults to all Clients (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.type           - optional, the Client type to match: primary, backup, internal. A value of null matches all types.</li>
     *         <li>AttributeId.clientUsernameName - optional, the Client username name to match, defaults to all Clients (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching Clients
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Works in two passes: a detail pass collects every matching client into a map keyed by
        // the parser's client key, then paged stats passes report total message discards per key.
        // Only clients that appear in some stats page with a discards summary are returned, each
        // with that summary added and each at most once.
        ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);
            if (clientNameAttr != null) {
                clientName = (String) clientNameAttr.getAttrValue();
            }
            Attribute typeAttr = params.get(AttributeId.type);
            if (typeAttr != null) {
                type = (String) typeAttr.getAttrValue();
            }
            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String) userNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        SEMPProtocolResponse response = null;
        // A missing client name becomes *.
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        // Type is matched ignoring case: backup, internal mapped to the static element, and
        // primary; any other value adds no type element and so does not narrow the request.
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
        // A username filter needs both the client-username flag element and the username value.
        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        document.getRpc().getShow().getClient().addNewDetail();
        // The detail parser gets no paging filter and fills the map of matching clients from one
        // request.
        ClientsSEMPParser clientsParser = null;
        try {
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        
        // Its keys are looked up directly in each page's discards map below.
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();
        
        // Stats are fetched in pages of up to 1000 clients; vrIndex, nameIndex and vpnIdIndex
        // start unset, so the first page has no following-client clause.
        int count = 1000;
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // The filter holds the page size, the position and the same match criteria; it is handed
        // only to the discards parser, and count and position are read back from it after each
        // page.
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
        // Keys already returned, so a client seen on more than one page is added once.
        HashSet<String> keys = new HashSet<String>();
        // Bounds the loop in case paging never reports completion. Example: 2500 clients gives
        // 2500 / 1000 = 2, plus 2, so counterMax is 4 and counter runs 0 to 4, at most five stats
        // requests.
        int counterMax = (retMap.size() / count) + 2; // add one for floor operation and another as a safety margin
        // The loop ends when the filter's count is no longer positive or counterMax is passed.
        for (int counter = 0; count > 0 && counter <= counterMax; counter++) { // use counter for safety to prevent an infinite loop
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            }
            else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            // stats selects the statistics form the discards parser reads; the other filters
            // repeat those of the detail request.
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
            // All three position values must be set before a following-client clause is added; on
            // the first page none are.
            if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                // vrIndex is converted with the schema enum's forString.
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            if (count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            // A new discards parser is made for each page, all sharing the one filter.
            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            }
            catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            // Walks the whole detail map on every page, adding each client that has a discards
            // entry in this page and is not yet in keys.
            for (Iterator<?> it = retMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
                if (discards != null && keys.contains(entry.getKey()) == false) {
                    mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
                    clients.add(mo);
                    keys.add((String) entry.getKey());
                }
            }
            // Paging state for the next page comes from the filter as it stands after this page.
            count = filter.getCount();
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }
        return clients;
    }

    /**
     * Performs an action on the Router's Client subordinate to get sorted client stats for the purpose of showing the most active clients
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the Client name to match, defaults to all Clients (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.type           - optional, the Client type to match: primary, backup, internal. A value of null matches all types.</li>
     *         <li>AttributeId.clientUsernameName - optional, the Client username name to match, defaults to all Clients (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.statsToShow     - optional, the set of AttributeIds of the client stats to show</li>
     *         <li>AttributeId.clearHighWaterMarks - optional, whether to reset the high water marks on the selected clients after retrieving any high water mark stats</li>
     *         <li>AttributeId.statsToSortBy     - optional, the set of AttributeIds of the client stats to sort on</li>
     *         <li>AttributeId.numElements     - optional, the number of elements to return</li>
     *     </ol>
     *
     * @return Map of sorted client stats to list of ManagedObjectDetails corresponding to matching Clients
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Returned only when numElements is 0; every other path returns the parser's own map.
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
        
        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        StringBuilder statsToShow = null;
        StringBuilder statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        // -1 means no count was given, so no count element is sent.
        int numElements = -1;
        
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);
            if (clientNameAttr != null) {
                clientName = (String) clientNameAttr.getAttrValue();
            }
            Attribute typeAttr = params.get(AttributeId.type);
            if (typeAttr != null) {
                type = (String) typeAttr.getAttrValue();
            }
            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String) userNameAttr.getAttrValue();
            }
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
            Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
            if (statsToShowAttr != null) {
                // statsToShow must be a Set of AttributeId; each id with an entry in
                // ClientSortedStatsAttributeIdMap is appended as its SEMP name. Example:
                // totalClientMsgsSent and numSubscriptions become
                // total-client-messages-sent,num-subscriptions, in the set's iteration order.
                Set<?> statsToShowAttrValue = (Set<?>) statsToShowAttr.getAttrValue();
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    for (Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext();) {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
                        // Unmapped ids are skipped, and addComma puts a comma only before the
                        // second and later names.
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
                // Sort-by names are built the same way; if none map, the builder stays empty and
                // no sort-by is sent.
                Set<?> statsToSortByAttrValue = (Set<?>) statsToSortByAttr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy = new StringBuilder();
                    boolean addComma = false;
                    for (Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext();) {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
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
                // Must be a Boolean when present.
                clearHighWaterMarks = ((Boolean) clearHighWaterMarksAttr.getAttrValue()).booleanValue();
            }
            Attribute numElementsAttr = params.get(AttributeId.numElements);
            if (numElementsAttr != null) {
                numElements = ((Integer) numElementsAttr.getAttrValue()).intValue();
            }
        }
        // Zero requested elements returns the empty map without contacting the router.
        if (numElements == 0) {
            return clientSortedStats;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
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
        // sortedStats selects the sorted statistics form of show client.
        document.getRpc().getShow().getClient().addNewSortedStats();
        // Stats to show are sent only when at least one id mapped to a name.
        if (statsToShow != null && statsToShow.length() > 0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
        }
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            // The sort-by flag element and its value are added together.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
        }
        if (clearHighWaterMarks) {
            // clearHighWaterMarks travels in the same show request.
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        // Only a positive numElements adds a count element; the default -1 leaves it out.
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }
        ClientSortedStatsSEMPParser parser = null;
        try {
            // The parser is given the router DN and this object; getSortedStats supplies the
            // returned map.
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        return parser.getSortedStats();
    }

    /**
     * Performs an action on the Router's JNDIStore subordinate: retrieve info for
     * matching JMSConnectionFactories.  The page filter params are updated with the
     * new JNDI and VPN index criterion.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.nameMsgVpnPagingFilter - the page filter containing each element to match, defaults to all JNDI Connection Factories (null). Each element may be null to match all. The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.name           - optional, the defined JNDI object name to match, defaults to all JMSConnectionFactories (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching JMSConnectionFactories.
     * @throws IMException
     *      Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Handles one page per call; a caller pages by passing the same NameMsgVpnPagingFilter
        // again, which this method updates with the next position.
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 for vpnIdIndex and count means unset: no following clause and no count element.
        long vpnIdIndex = -1;
        int count = -1;
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                // When a paging filter is given, its patterns take the place of the separate name
                // and msgVpnName parameters.
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        // A count of zero, as set after the final page, returns an empty list without a request.
        if (count == 0) {
            return cfs;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A null or empty name becomes *; a null or empty VPN pattern is left out.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        }
        // The following clause needs a non-empty name index and a non-negative VPN id index.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }
        // The parser takes no arguments; its object list holds the parsed objects after sendAction
        // returns.
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");
        JNDIObjectList objectList = parser.getObjectList();
        // A null or empty object list yields no results.
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                JNDIObject obj = it.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // Each factory's DN sits under a JNDIStore DN named by its MessageVPN DN, both
                // built under the router.
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        // Paging state is written back only when a filter was supplied.
        if (pageFilter != null) {
            // When the response carries a document, the next name and VPN id indexes are read from
            // it and stored in the filter.
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                // Without a document the position is cleared, and the count becomes 0 only if it
                // was positive, so a later call returns at once; an unset count of -1 stays -1.
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1L);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
        return cfs;
    }

    /**
     * Performs an action on the Router's JNDIStore subordinate: retrieve info for
     * matching JMSTopics.  The page filter params are updated with the
     * new JNDI and VPN index criterion.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.nameMsgVpnPagingFilter - the page filter containing each element to match, defaults to all JNDI Topics (null). Each element may be null to match all. The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.name           - optional, the defined JNDI object name to match, defaults to all JMSTopics (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching JMSTopic.
     * @throws IMException
     *      Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Same paging contract as getJMSConnectionFactories, against the JNDI topic command, with
        // physicalName added to each result.
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        if (count == 0) {
            return topics;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        }
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
        }
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                JNDIObject obj = it.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // physical-name comes from the object's global properties; when missing,
                // physicalName is NullAttributeValue.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                topics.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                // Here the count is set to 0 whatever it was, so even an unset count ends paging.
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1L);
                pageFilter.setCount(0);
            }
        }
        return topics;
    }

    /**
     * Performs an action on the Router's JNDIStore subordinate: retrieve info for
     * matching JMSQueues.  The page filter params are updated with the
     * new JNDI and VPN index criterion.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.nameMsgVpnPagingFilter - the page filter containing each element to match, defaults to all JNDI Queues (null). Each element may be null to match all. The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.name           - optional, the defined JNDI object name to match, defaults to all JMSQueues (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.msgVpnName     - optional, the MessageVpn name to match, defaults to all MessageVpns (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching JMSQueue.
     * @throws IMException
     *      Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Same paging contract as getJMSTopics, against the JNDI queue command.
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute jndiNameAttr = params.get(AttributeId.name);
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        if (count == 0) {
            return queues;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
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
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();) {
                JNDIObject obj = it.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // physical-name is handled as in getJMSTopics.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1L);
                // The count is set to 0 whatever it was.
                pageFilter.setCount(0);
            }
        }
        return queues;
    }

    /**
     * Performs an action on the Router's RadiusServer subordinate: retrieve info for
     * matching RadiusServers.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.index          - optional, the RadiusServer index to match, defaults to all RadiusServers (-1)</li>
     *         <li>AttributeId.profileName    - optional, the RadiusProfile name to match, defaults to all RadiusProfiles (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching RadiusServers
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
        // -1 matches every server index.
        int index = -1;
        String profileName = null;
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }
       
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();
        // A null profile name becomes *; index filtering happens here after the reply.
        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Servers of every returned profile are walked, and each matching server becomes one
        // result.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // A negative index accepts all; otherwise only servers with exactly that
                        // index. Example: index 2 keeps the server with index 2 in each returned
                        // profile.
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());
                            // The server DN is built under a RadiusProfile DN named by the profile
                            // name.
                            DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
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
	 * Performs an action on the Router's LdapServer subordinate: retrieve info for
	 * matching LdapServers.
	 *
	 * @param routerDn DN of the Router managed object.
	 * @param params instance parameter(s) sent to router. Consists of:
	 *     <ol>
	 *         <li>AttributeId.index          - optional, the LdapServer index to match, defaults to all LdapServers (-1)</li>
	 *         <li>AttributeId.profileName    - optional, the LdapProfile name to match, defaults to all LdapProfiles (null). The * character may be used as a wildcard to match any number of characters.</li>
	 *     </ol>
	 *
	 * @return List of ManagedObjectDetails corresponding to matching LdapServers
	 * @throws IMException
	 *     Thrown if anything went wrong with the IM operation.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
		// Same structure as getRadiusServers, with servers nested under an ldap-servers element
		// and more status fields per server.
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		if (params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null) {
				index = ((Integer) indexAttr.getAttrValue()).intValue();
			}
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if (profileNameAttr != null) {
				profileName = (String) profileNameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile();
		if (profileName != null) {
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		}
		else {
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if (numProfiles > 0) {
			for (int c = 0; c < numProfiles; c++) {
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
				if (numServers > 0) {
					for (int i = 0; i < numServers; i++) {
						// Index filtering is done here, as in getRadiusServers.
						if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
							attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
							// Admin and bind status and their last errors are passed through as
							// returned.
							attrList.add(AttributeId.adminStatus, profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
							attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
							attrList.add(AttributeId.bindStatus, profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
							attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
							attrList.add(AttributeId.profileName, profileType.getProfileName());
							// The server DN is built under an LdapProfile DN named by the profile
							// name.
							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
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
     * Performs an action on the Router's MemorySlotInfo subordinate: retrieve info for
     * matching MemorySlotInfos.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the slot name to match, defaults to all slots (null)</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching MemorySlotInfos
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        // All slot DNs sit under the MemoryConfig DN, built from an empty attribute list.
        DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
        String name = null;
        if (params != null) {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null) {
                name = (String) profileNameAttr.getAttrValue();
            }
        }
       
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // The request carries no filter; every slot comes back and is filtered here.
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply without slot infos yields an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                // The name must equal the slot string exactly.
                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    // nabBufferLoadFactor is boxed as a Long.
                    attrList.add(AttributeId.nabBufferLoadFactor, new Long(info.getNabBufferLoadFactor()));
                    DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
        return slotInfos;
    }

    /**
     * Performs an action on the Router's CircuitPack children objects subordinate: retrieve info for
     * matching CircuitPacks.
     *
     * @param routerDn DN of the Router managed object.
     * @param params not used.
     *
     * @return List of ManagedObjectDetails corresponding to matching CircuitPacks
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>(); // CircuitPack MOs
        // The chassis DN comes from an empty attribute list; fabrics and slots are
        // EquipmentHolders nested below it, and each circuit pack sits one level below its slot.
        DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
        
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Each fabric gets an EquipmentHolder DN keyed by its reported fabric number.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            // DN of the fabric Equipment Holder
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
                // DN of the slot Equipment Holder
                attrList = new AttributeList();
                // Slot holders are numbered by position, not by the reported slot number. Example:
                // the second slot in a fabric gets equipmentHolderId 2 whatever its slotNumber
                // says.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                // Create the Circuit Pack MOs
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                // circuitPackType uses the card type when set, otherwise nicInfo.
                if (slotInfo.isSetCardType()) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                }
                else {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }
                // A missing product becomes NullAttributeValue.
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                }
                else {
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                // Every slot in the reply yields one circuit pack result.
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }
        return slotInfos;
    }

    /**
     * Performs an action on the Router's MessageVPNBridge children objects subordinate: retrieve info for
     * matching MessageVPNBridge(s) and MessageVPNBridgeRemoteMessageVPN(s).  The page filter params are updated with the
     * new name and type index criterion.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.vpnBridgePageFilter - the page filter containing each element to match, defaults to all Remote VPNs (null). Each element may be null to match all. The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.bridgeName           - optional, the Bridge name to match, defaults to all Bridges (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.redundancyType           - optional, the redundancy type of the Bridge(s) to match, defaults to all types (null)</li>
     *         <li>AttributeId.localMsgVpnName           - optional, the name of the local Message VPN to match, defaults to all local Message VPNs (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching MessageVPNBridges and MessageVPNBridgeRemoteMessageVPNs
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {
        // One page per call; the VpnBridgePagingFilter is handed to the parser, the only code here
        // that receives it after the request is built.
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
            // A supplied filter takes the place of the separate bridgeName, redundancyType and
            // localMsgVpnName parameters.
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
            }
            else {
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
        // A count of 0 returns an empty list without a request.
        if (count == 0) {
            return remoteVpns;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // A null or empty bridge name becomes *.
        if (bridgeName == null || bridgeName.length() == 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        // Backup, compared ignoring case, adds the backup element; any other non-null type adds
        // the primary element, and null adds neither.
        if (type != null) {
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // A following-bridge clause needs a name index, a non-negative local service id and a type
        // index; the type index picks following-backup or following-primary the same way type
        // does.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // detail selects the form of the reply the remote VPN parser reads.
        document.getRpc().getShow().getBridge().addNewDetail();
        RemoteMessageVPNSEMPParser parser = null;
        try {
            // The parser gets the router DN, this object and the filter, which may be null.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");
        // Results are read from the parser, not from the response.
        return parser.getRemoteVpns();
    }

    /**
     * Performs an action on the Router's MessageVPNBridge children objects subordinate: retrieve info for
     * matching MessageVPNBridge(s) summary stats.  The page filter params are updated with the
     * new name and type index criterion.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.vpnBridgePageFilter - the page filter containing each element to match, defaults to all Remote VPNs (null). Each element may be null to match all. The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.bridgeName           - optional, the Bridge name to match, defaults to all Bridges (null). The * character may be used as a wildcard to match any number of characters.</li>
     *         <li>AttributeId.redundancyType           - optional, the redundancy type of the Bridge(s) to match, defaults to all types (null)</li>
     *         <li>AttributeId.localMsgVpnName           - optional, the name of the local Message VPN to match, defaults to all local Message VPNs (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching MessageVPNBridges summary stats
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Builds the same bridge request as getRemoteMessageVpns but asks for stats instead of
        // detail, and returns what the stats parser collected.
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
            }
            else {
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
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName == null || bridgeName.length() == 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        if (type != null) {
            if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // stats takes the place of the detail element used by getRemoteMessageVpns.
        document.getRpc().getShow().getBridge().addNewStats();
        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");
        return parser.getVpnBridgeStats();
    }

    /**
     * Performs an action on the Router's MessageVPN children objects subordinate: retrieve info for
     * matching MessageVPN(s) summary stats.
     *
     * @param routerDn DN of the Router managed object.
     * @param params instance parameter(s) sent to router. Consists of:
     *     <ol>
     *         <li>AttributeId.name           - optional, the MessageVPN name to match, defaults to all MessageVPNs (null). The * character may be used as a wildcard to match any number of characters.</li>
     *     </ol>
     *
     * @return List of ManagedObjectDetails corresponding to matching MessageVPNs summary stats
     * @throws IMException
     *     Thrown if anything went wrong with the IM operation.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Only a VPN name pattern is accepted; null or empty becomes *.
        String vpnName = null;
        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        if (vpnName == null || vpnName.length() == 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        else {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        // stats selects the statistics form; results come from the parser after sendAction
        // returns.
        document.getRpc().getShow().getMessageVpn().addNewStats();
        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");
        return parser.getVpnStats();
    }
    
    /**
     * Public wrapper around the inherited createDN, taking the naming attributes as a list.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }
    
    /**
     * Variant taking a single naming attribute id and value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
