/*
 * Adapts the IM router managed object to SEMP. Each operation builds an XMLBeans RpcDocument,
 * sends it through the inherited m_protocolAdapter, and turns the reply back into attribute lists
 * and distinguished names. A static Meta, built once by InitializeMeta, declares the name
 * bindings, router attributes and actions that the rest of the class serves. getObject reads
 * router state from a series of show queries that the request filter can skip, performRequest
 * applies replacements and then set-to-default resets, and performAction sends each named action
 * either to a command sender or to a retrieval method that returns subordinate objects. Several
 * retrievals page through results with a caller-supplied paging filter, and backup and
 * gatherDiagnostics may reopen the channel with their own parameters before restoring the saved
 * channel properties.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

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

import sempSchemaTrV6_1.LdapProfileType;
import sempSchemaTrV6_1.MONTHNAMEPARAM;
import sempSchemaTrV6_1.RadiusProfileType;
import sempSchemaTrV6_1.RedundancyInfoType;
import sempSchemaTrV6_1.RedundancyMismatchInfoType;
import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;
import sempSchemaTrV6_1.VIRTUALROUTERINDEXPARAM;

/**
 * Every method works through the m_protocolAdapter field inherited from JSEMPObject, and the class
 * declares no instance fields of its own. An instance's behaviour therefore depends only on the
 * adapter given to its constructor and on the static Meta and ClientSortedStatsAttributeIdMap.
 * Each request builds a fresh RpcDocument from IM_SEMPProtocolTRAdapterv6_1.newDocument(), so no
 * document is shared between calls.
 */
public class Router extends JSEMPObject implements
        com.dorlavan.im.objects.router.Router {

    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";
    /**
     * This maps IM attribute names to the keywords SEMP expects in the client sorted-stats show
     * and sort-by lists. Any attribute not listed here is dropped from those lists.
     */
    protected final static HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();
    static {
        // The keys are the strings returned by getAttributeName, not the AttributeId values
        // themselves. getClientSortedStats therefore converts each requested id the same way
        // before looking it up. The block puts sixteen pairs, runs once during class
        // initialisation, and the map is only read after that.
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.totalClientMsgsSent.getAttributeName(),
            "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.totalClientMsgsRecvd.getAttributeName(),
            "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.totalClientBytesSent.getAttributeName(),
            "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.totalClientBytesRecvd.getAttributeName(),
            "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap
            .put(AttributeId.egDscrdTotal.getAttributeName(),
                "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.roundTripTimeSmoothUs.getAttributeName(),
            "round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.qHighWaterMarkWork.getAttributeName(),
            "high-water-mark-work");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.currIngressRatePerSec.getAttributeName(),
            "current-ingress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.currEgressRatePerSec.getAttributeName(),
            "current-egress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.avgIngressRatePerMin.getAttributeName(),
            "average-ingress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.avgEgressRatePerMin.getAttributeName(),
            "average-egress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.currIngressByteRatePerSec.getAttributeName(),
            "current-ingress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.currEgressByteRatePerSec.getAttributeName(),
            "current-egress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.avgIngressByteRatePerMin.getAttributeName(),
            "average-ingress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.avgEgressByteRatePerMin.getAttributeName(),
            "average-egress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
            AttributeId.numSubscriptions.getAttributeName(),
            "num-subscriptions");
    }

    /**
     * The metadata is built once when the class is initialised and shared by every Router
     * instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * This runs during static initialisation, because Meta is assigned from it, so an exception
     * here stops the class from loading. It registers the binding table first, then the router's
     * own attributes in a fixed order, then each action with its parameters, and returns the
     * finished object. The order of the meta.add calls is the only order the metadata receives.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Each row gives the binding name, the subordinate class, its id attribute, an optional
        // Integer, and the DN generator used to name instances. A null generator means none is
        // supplied for that binding.
        Object nbMappings[][] = {

        { "CurrentData-Router",
                com.dorlavan.im.objects.common.CurrentData.class,
                AttributeId.currentDataId, null, null },
        { "User-Router", com.dorlavan.im.objects.router.User.class,
                AttributeId.userId, new Integer(5),
                new ListDNGenerator(new AttributeId[] { AttributeId.user,
                        AttributeId.userType }) },
        { "MateRouter-Router",
                com.dorlavan.im.objects.router.MateRouter.class,
                AttributeId.mateRouterId, new Integer(1), null },
        { "Chassis-Router",
                com.dorlavan.im.objects.router.EquipmentHolder.class,
                AttributeId.equipmentHolderId, null, null },
    { "GlobalRoutingModuleConfig-Router",
            com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class,
            AttributeId.globalRoutingModuleCfgId, null, null },
        { "CompressionConfig-Router",
                com.dorlavan.im.objects.router.CompressionConfig.class,
                AttributeId.compressConfigId, null, null },
        { "UserClass-Router",
                com.dorlavan.im.objects.router.UserClass.class,
                AttributeId.userClassId, null,
                new AttributeDNGenerator(AttributeId.name) },
        { "File-Router", com.dorlavan.im.objects.router.File.class,
                AttributeId.fileId, null, null },
        { "NTPServer-Router",
                com.dorlavan.im.objects.router.NTPServer.class,
                AttributeId.ntpServerId, new Integer(5),
                new AttributeDNGenerator(AttributeId.ipAddress) },
        { "RadiusProfile-Router",
                com.dorlavan.im.objects.router.RadiusProfile.class,
                AttributeId.radiusProfileId, new Integer(5),
                new AttributeDNGenerator(AttributeId.name) },
        { "LdapProfile-Router",
                com.dorlavan.im.objects.router.LdapProfile.class,
                AttributeId.ldapProfileId, new Integer(5),
                new AttributeDNGenerator(AttributeId.name) },
        { "NameServer-Router",
                com.dorlavan.im.objects.router.NameServer.class,
                AttributeId.nameServerId, new Integer(5),
                new AttributeDNGenerator(AttributeId.ipAddress) },
        { "Disk-Router", com.dorlavan.im.objects.router.Disk.class,
                AttributeId.diskId, null,
                new AttributeDNGenerator(AttributeId.diskNumber) },
        { "EthTerminationPoint-Router",
                com.dorlavan.im.objects.router.EthTerminationPoint.class,
                AttributeId.ethTerminationPointId,
                null,
                new AttributeDNGenerator(AttributeId.interfaceId) },
        { "LagTerminationPoint-Router",
                com.dorlavan.im.objects.router.LagTerminationPoint.class,
                AttributeId.lagTerminationPointId, new Integer(5),
                new AttributeDNGenerator(AttributeId.interfaceId) },
        { "ServiceConfig-Router",
                com.dorlavan.im.objects.router.ServiceConfig.class,
                AttributeId.serviceConfigId, null,
                new AttributeDNGenerator(AttributeId.serviceName) },
        { "ClientUsername-Router",
                com.dorlavan.im.objects.router.ClientUsername.class,
                AttributeId.clientUsernameId,
                new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "Client-Router", com.dorlavan.im.objects.router.Client.class,
                AttributeId.trClientId, null,
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "ClientProfile-Router",
                com.dorlavan.im.objects.router.ClientProfile.class,
                AttributeId.clientProfileId,
                new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "MessageVPN-Router",
                com.dorlavan.im.objects.router.MessageVPN.class,
                AttributeId.msgVpnId, new Integer(5),
                new AttributeDNGenerator(AttributeId.name) },
        { "VRF-Router", com.dorlavan.im.objects.router.VRF.class,
                AttributeId.vrfId, null,
                new AttributeDNGenerator(AttributeId.name) },
        { "DistributedCache-Router",
                com.dorlavan.im.objects.router.DistributedCache.class,
                AttributeId.distributedCacheId,
                new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "ACLProfile-Router",
                com.dorlavan.im.objects.router.ACLProfile.class,
                AttributeId.aclProfileId, new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "JNDIObjectSchema-Router",
                com.dorlavan.im.objects.router.JNDIObjectSchema.class,
                AttributeId.jndiObjectSchemaId, null,
                new AttributeDNGenerator(AttributeId.name) },
        { "JNDIStore-Router",
                com.dorlavan.im.objects.router.JNDIStore.class,
                AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },
        { "MessageSpool-Router",
                com.dorlavan.im.objects.router.MessageSpool.class,
                AttributeId.messageSpoolId, null, null },
        { "Queue-Router", com.dorlavan.im.objects.router.Queue.class,
                AttributeId.queueId, new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "TopicEndpoint-Router",
                com.dorlavan.im.objects.router.TopicEndpoint.class,
                AttributeId.topicEndpointId, new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.name }) },
        { "CSPFConfig-Router",
                com.dorlavan.im.objects.router.CSPFConfig.class,
                AttributeId.cspfConfigId, null, null },
        { "MemoryConfig-Router",
                com.dorlavan.im.objects.router.MemoryConfig.class,
                AttributeId.memoryConfigId, null, null },
        { "MessageVPNBridgeProfile-Router",
                com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,
                AttributeId.vpnBridgeProfileId, null, null },
        { "MessageVPNBridge-Router",
                com.dorlavan.im.objects.router.MessageVPNBridge.class,
                AttributeId.vpnBridgeId, new Integer(5),
                new MsgVpnBridgeDNGenerator() },
        { "SequencedTopic-Router",
                com.dorlavan.im.objects.router.SequencedTopic.class,
                AttributeId.sequencedTopicId,
                new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.topic }) },
        { "ShellUser-Router",
                com.dorlavan.im.objects.router.ShellUser.class,
                AttributeId.shellUserId, null,
                new AttributeDNGenerator(AttributeId.name) },
        { "EventLogging-Router",
                com.dorlavan.im.objects.router.EventLogging.class,
                AttributeId.eventLoggingId, null, null },
        { "ReplicationProfile-Router",
                com.dorlavan.im.objects.router.ReplicationProfile.class,
                AttributeId.replicationProfileId, null, null },
        { "MessageVPNReplication-Router",
                com.dorlavan.im.objects.router.MessageVPNReplication.class,
                AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator() },
        { "ReplicatedTopic-Router",
                com.dorlavan.im.objects.router.ReplicatedTopic.class,
                AttributeId.replicatedTopicId, new Integer(5),
                new AttributeMessageVPNDNGenerator(
                        new AttributeId[] { AttributeId.topic }) },
        { "NoSubscriptionMatchLog-Router",
                com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class,
                AttributeId.noSubscriptionMatchLogId, null,
                new NoSubscriptionMatchLogDNGenerator() },
        { "LoggingConfig-Router",
                com.dorlavan.im.objects.router.LoggingConfig.class,
                AttributeId.loggingConfigId, null, null },
        { "ConfigSync-Router",
                com.dorlavan.im.objects.router.ConfigSync.class,
                AttributeId.configSyncId, null, null },
        { "ConfigSyncDbEntry-Router",
                com.dorlavan.im.objects.router.ConfigSyncDbEntry.class,
                AttributeId.configSyncDbEntryId, null,
                new ConfigSyncDbEntryDNGenerator() },
        { "SSLConfig-Router",
                com.dorlavan.im.objects.router.SSLConfig.class,
                AttributeId.sslConfigId, null, null },
        { "SSLCertificateFile-Router",
                com.dorlavan.im.objects.router.SSLCertificateFile.class,
                AttributeId.sslCertificateFileId, null,
                new AttributeDNGenerator(AttributeId.fileName) },
        { "EnvironmentInfo-Router",
                com.dorlavan.im.objects.router.EnvironmentInfo.class,
                AttributeId.environmentInfoId, null, null },
        { "BackupConfig-Router",
                com.dorlavan.im.objects.router.BackupConfig.class,
                AttributeId.backupConfigId, null, null }, };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The whole binding table is handed over in one call and registered against the interface
        // type com.dorlavan.im.objects.router.Router, not against this adapter class. A binding
        // row has an effect only if it is in the array above at this point, because nothing adds
        // bindings later.
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);

        // Router attributes (second argument: attribute spec flags)
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));
        // alarmsR1 is filled by getObject from show alarm, as a HashSet of AlarmR1 or as the null
        // value when the reply has no alarms element. replaceRouterAttrs has no branch for it, so
        // it is only ever reported.
        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // These locals are reused for every attribute that needs more than a flag value. Each use
        // assigns them again, except that the router-name document is deliberately kept and
        // extended later to obtain the VRID schema type.
        AttributeMetadata attrMeta;
        RpcDocument document;
        SchemaType ref;

        // A throwaway document with a placeholder value is built only to obtain the XMLBeans
        // schema type of the hostname element. Values can then be checked against the same type
        // SEMP uses, and the placeholder is never sent.
        document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewHostname().setName(" ");
        // xgetName returns the XMLBeans object view of the name element, and that view is what
        // exposes schemaType. The plain getter would return only the String, with no type
        // attached.
        ref = document.getRpc().getHostname().xgetName().schemaType();
        // hostname gets both a default string and the schema type taken above. replaceRouterAttrs
        // casts its value to String before building the command, so a value of any other type
        // fails there with a ClassCastException before anything is sent.
        meta.add(newAttributeMetadata(AttributeId.hostname, 38, "solace", ref));

        // The deferral flag depends on a hostname replacement; replaceRouterAttrs reads it only
        // when hostname is being replaced.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange,
                4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);

        // The set-to-default deferral has no declared dependency. setToDefaultRouterAttrs looks it
        // up in the replace list of the same request.
        attrMeta = newAttributeMetadata(
                AttributeId.deferHostnameSetToDefaultChange,
                4, new Boolean(false));
        meta.add(attrMeta);

        // deferredHostname is only reported, from the deferred field of the show hostname reply.
        // No branch in replaceRouterAttrs or setToDefaultRouterAttrs writes it, so it reflects
        // whatever a deferred hostname change has left pending on the router.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));

        // The router-name schema type is obtained the same way as the hostname one. This document
        // is reused below for the VRID type.
        document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        // A fresh document gives a separate rpc element on which to hang the router-name element.
        // The hostname document is not needed again once its type has been read.
        document.addNewRpc().addNewRouterName().setName(" ");
        ref = document.getRpc().getRouterName().xgetName().schemaType();
        // routerName is declared like hostname, with a default string and the schema type.
        // replaceRouterAttrs likewise casts its value to String when sending.
        meta.add(newAttributeMetadata(AttributeId.routerName, 38, "solace", ref));
        // mirrorHostname and deferredMirrorHostname come from the two booleans in the show
        // router-name reply. Neither has a branch in replaceRouterAttrs, so they can be read but
        // not set through this class.
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));

        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange,
                4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(
                AttributeId.deferRouterNameSetToDefaultChange,
                4, new Boolean(false));
        meta.add(attrMeta);

        // The deferred router name is read from the same show router-name reply as routerName and,
        // like deferredHostname, is report-only.
        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        // timezoneOffset is only reported, as the offset string from show clock, and it is never
        // parsed or derived here. The zone itself is changed through timezoneLabel, which
        // replaceRouterAttrs sends as a clock timezone command.
        attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);
        // timezoneLabel serves twice. It is a settable router attribute in replaceRouterAttrs and
        // also the optional zone parameter of setClock, where it decides in which zone the Date is
        // split into wall-clock fields.
        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);
        // date is reported from the Calendar in the show clock reply and written only through the
        // setClock action, which splits it into day, month, year and a time string before sending.
        attrMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);

        // uptime holds a count of seconds folded from the days, hours, minutes and seconds fields
        // of the show version reply.
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        // version is the currentLoad string of show version. The static getVersion reads the same
        // field with its own query.
        meta.add(newAttributeMetadata(AttributeId.version, 2));
        // replaceDupClientConnection defaults to TRUE. replaceRouterAttrs sends it as the
        // authentication command or its no form, and getObject reads it from show authentication
        // unless the filter excludes it.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection,
                262, Boolean.TRUE));
        // platform, powerRedundancyStatus, operationPowerSupplies and systemType are report-only.
        // replaceRouterAttrs has no branch for any of them, and all four come from one show
        // hardware reply in getObject.
        meta.add(newAttributeMetadata(AttributeId.platform, 258));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));
        meta.add(newAttributeMetadata(AttributeId.systemType, 258));
        meta.add(newAttributeMetadata(
                AttributeId.supportedBladeConfiguration, 2));
        // routingInterface holds the DN of a LAG or Ethernet termination point under this router,
        // or the null value when the router reports no interface. Its DN value is turned back into
        // a plain interface name before being sent.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        // autoRevert defaults to FALSE. replaceRouterAttrs sends it as redundancy auto-revert or
        // its no form, and getObject reports it only when the redundancy reply contains the
        // element.
        meta.add(newAttributeMetadata(AttributeId.autoRevert,
                6, Boolean.FALSE));
        // The attributes from redundancyMode down to mismatchDiskWwn are report-only. Each is
        // filled, when present, from the show redundancy detail reply and otherwise keeps the null
        // placeholder that getObject adds first.
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
        // The VRID value 100 exists only so the element can be created and its schema type read.
        // It is never sent.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        // for now just grab the type from above vrid value
        ref = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid()
                .schemaType();
        // vrrpVrid carries the schema type but, unlike hostname, no default value.
        // replaceRouterAttrs accepts either an Integer, which sets the primary VRID, or the null
        // value, which removes it.
        attrMeta = newAttributeMetadata(
                AttributeId.vrrpVrid,
                70,
                ref);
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
        meta.add(newAttributeMetadata(
                AttributeId.activityStRedundancyStMsgSpool, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
        meta.add(newAttributeMetadata(
                AttributeId.activityStSmrpDbBuildPercentage, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusCvridConfigReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusAdmContentReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));
        meta.add(newAttributeMetadata(
                AttributeId.msgSpoolStatusAdmDatapathReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchBackupCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(
                AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
        // Management channel attribute
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

        // Connection defaults are read from a fresh HTTPChannelProperties once, at class load.
        // setToDefaultRouterAttrs restores these values.
        HTTPChannelProperties props = new HTTPChannelProperties();
        // Connection properties
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout,
                38,
                props.getIntegerProperty("connectTimeoutInMillis")));
        // readTimeout is also the optional parameter of the backup and gatherDiagnostics actions.
        // There its presence causes a reopen with the action's whole parameter list, which is
        // undone by restoring the saved channel properties afterwards.
        meta.add(newAttributeMetadata(AttributeId.readTimeout,
                38, props.
                        getIntegerProperty("readTimeoutInMillis")));
        // Each default is looked up by a string key in the channel properties. The key names here
        // must match the ones HTTPChannelProperties uses, or the metadata default will not be the
        // channel's own.
        meta.add(newAttributeMetadata(AttributeId.connectionRetries,
                38,
                props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval,
                38,
                props.getIntegerProperty("reconnectRetryWaitInMillis")));
        // Only these five connection values, from connectionTimeout to keepAliveInterval, are
        // restored by setToDefaultRouterAttrs. The three null-valued connection attributes that
        // follow have no set-to-default branch.
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                38,
                props.getIntegerProperty("keepAliveIntervalInMillis")));
        // These three connection attributes default to the null attribute value and not to a
        // channel property.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties,
                70,
                NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost,
                70,
                NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface,
                70,
                NullAttributeValue.onlyInstance));

        // Actions

        ActionMetadata actionMeta = new ActionMetadata("setClock");
        // setClock takes the Date to set and, optionally, the zone in which its wall-clock fields
        // are read. Without a zone, the JVM's default zone decides the hour and day that are sent.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.timezoneLabel, false));
        meta.add(actionMeta);

        // retrieveSupportedTimeZones takes no parameters. It returns the zone names from show
        // clock timezones as a fixed-size List of String.
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta);

        // The redundancy and routing toggles below take no parameters and return null from
        // performAction. Each one sends a single fixed command and ignores the reply.
        actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);

        // revertActivity is sent under the admin element, not directly under redundancy like its
        // neighbouring redundancy actions.
        meta.add(new ActionMetadata("revertActivity"));

        // clearDataplaneStats clears the client statistics and clearCSPFNeighborStats clears the
        // neighbor statistics. Each is a single clear command with no parameters.
        meta.add(new ActionMetadata("clearDataplaneStats"));

        meta.add(new ActionMetadata("clearCSPFNeighborStats"));

        // The registered action name is the literal string DeleteAllNameServersActionName.
        // performAction compares against that exact string, so callers must use it unchanged.
        meta.add(new ActionMetadata("DeleteAllNameServersActionName"));

        // readTimeout is an optional backup parameter; when present, backup reopens the channel
        // with it for the duration of the command.
        actionMeta = new ActionMetadata("backup");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.readTimeout, false, false));
        meta.add(actionMeta);

        // configFile is an optional reload parameter; a null value selects the default config.
        actionMeta = new ActionMetadata("reload");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.configFile, false, true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));

        // Each cache retrieval treats name as the name of the object being listed, here the
        // cluster. An absent name becomes the "*" wildcard in the query, while the cache and VPN
        // filters are simply left out when absent.
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // Cache instances add clusterName so that the listing can be narrowed to one cluster. name
        // here is the instance name, not the cluster name.
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // The remote-info action takes the same four filters as RetrieveCacheInstances, but asks
        // the router for remote status instead of detail, and a parser builds the result.
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // RetrieveClients filters by client name, type string, client username and VPN. The type
        // string is matched against backup, internal or primary, ignoring case.
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // These parameters feed the client sorted-stats query. statsToShow and statsToSortBy are
        // sets of AttributeIds translated through ClientSortedStatsAttributeIdMap.
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.statsToShow, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.statsToSortBy, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.clearHighWaterMarks, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.numElements, false, false));
        meta.add(actionMeta);

        // Passing a nameMsgVpnPagingFilter takes precedence over the plain name and msgVpnName
        // parameters.
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        // RetrieveJMSTopics and RetrieveJMSQueues accept the same three parameters as the
        // connection-factory action and page in the same way through a NameMsgVpnPagingFilter.
        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        // index selects RADIUS servers with exactly that index across all matching profiles, and
        // without it every server is returned. profileName narrows the profiles and becomes "*"
        // when absent.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.profileName, false));
        meta.add(actionMeta);

        // LDAP servers use the same index and profileName rules as the RADIUS action above.
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.profileName, false));
        meta.add(actionMeta);
        // The name parameter filters slots after the reply arrives, by an exact match on the slot
        // string.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
        // RetrieveCircuitPackSummaryInfos has no parameters. Every slot of every fabric in the
        // hardware reply is returned.
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);

        // The remote-VPN and bridge-stats actions share these four parameters. A
        // vpnBridgePageFilter, when present, supplies the patterns, type and cursor, and the plain
        // parameters are then ignored.
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.localMsgVpnName, false));

        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);

        // name is the message VPN name here. An absent or empty one becomes the "*" wildcard.
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.name, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);

        // The registered name ends in ActionName and must be matched exactly. performAction uses
        // the same literal string.
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);

        // readTimeout here is handled like the one for backup, while daysOfHistory is sent in the
        // command.
        actionMeta = new ActionMetadata("gatherDiagnostics");
        // daysOfHistory must hold an Integer when given, because gatherDiagnostics unboxes it
        // directly into the command.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.readTimeout, false));
        meta.add(actionMeta);

        // The returned object becomes the public static Meta, so this single instance is what
        // every Router and every caller of getMetadata shares.
        return meta;
    }

    /**
     * All SEMP traffic of this instance goes through the adapter handed to the superclass here.
     * The adapter's channel properties are also what backup and gatherDiagnostics save and
     * restore.
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the meta data that describes this managed object.
     */
    public ManagedObjectMetadata getMetadata() {
        // This returns the shared static object, not a copy, so anything changed through it is
        // seen by every Router instance.
        return Meta;
    }

    /**
     * Applies the replace and set-to-default modifications of a set request.
     * 
     * @param request
     *            the request
     * @param nb
     *            the name binding through which the request arrived
     * @throws IMException
     *             if there was a problem with the request
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
        throws IMException {
        // Replacements are sent before set-to-default. For an attribute in both lists, the
        // set-to-default command goes last and wins.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // The replace list is passed straight through. An exception from any replace command ends
        // the request here, so set-to-default is then not attempted at all.
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);

        // The set holds AttributeId values. setToDefaultRouterAttrs tests membership with
        // contains, so only the ids it checks for have any effect, and others pass silently.
        Set<?> attrIds = request.getModificationList().
                getSetToDefaultAttributes();
        // The replace list is passed on as well because the defer flags for set-to-default, such
        // as deferHostnameSetToDefaultChange, travel as replace attributes.
        setToDefaultRouterAttrs(request.getManagedObjectInstance(),
                attrIds,
                attrs);
    }

    /**
     * The action's instance DN and parameter list are handed to the retrieval methods. Those
     * methods use the DN as the router parent for every DN they generate in their results.
     */
    public Object performAction(IMAction action, NameBinding nb)
        throws IMException {
        // Action names are compared exactly. Actions with nothing to report return null, and any
        // name not listed throws UnsupportedOperationException.
        if (action.getName().equals("setClock")) {
            // setClock expects the parameter list to hold a date attribute, as the metadata
            // requires, and reads timezoneLabel only if present.
            setClock(action.getParameterList());
        } else if (action.getName().equals(
                "shutdownRedundancy")) {
            shutdownRedundancy();
        } else if (action.getName().equals(
                "noShutdownRedundancy")) {
            noShutdownRedundancy();
        } else if (action.getName().equals(
                "releaseActivity")) {
            releaseActivity();
        } else if (action.getName().equals(
                "noReleaseActivity")) {
            noReleaseActivity();
        } else if (action.getName().equals("revertActivity")) {
            revertActivity();
        } else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        } else if (action.getName().equals(
                "noShutdownRouting")) {
            noShutdownRoutingInterface();
        } else if (action.getName().equals(
                "clearDataplaneStats")) {
            clearDataplaneStats();
        } else if (action.getName().equals(
                "clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        } else if (action.getName().equals(
                "DeleteAllNameServersActionName")) {
            deleteAllNameServers();
        } else if (action.getName().equals("backup")) {
            // backup may reopen the channel with its parameters and always restores the saved
            // channel properties afterwards, then performAction returns null.
            backup(action.getParameterList());
        } else if (action.getName().equals("reload")) {
            // reload never touches the channel settings. Its only parameter chooses between a
            // named config file, the default config and a plain reload.
            reload(action.getParameterList());
        } else if (action.getName().equals("GetProtocolMsgCount")) {
            // This returns the adapter's own message counter and sends nothing to the router.
            return new Integer(m_protocolAdapter.getMsgCount());
        } else if (action.getName().equals("ResetProtocolMsgCount")) {
            // Only the adapter's counter is reset, and the action returns null.
            m_protocolAdapter.resetMsgCount();
        } else if (action.getName().equals(
                "clearNoSubscriptionMatchLogsActionName")) {
            clearNoSubscriptionMatchLog();
        } else if (action.getName().equals(
                "gatherDiagnostics")) {
            // gatherDiagnostics returns the comment text of the SEMP response, unlike backup and
            // reload, which return null through the fall-through.
            return gatherDiagnostics(action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheClusters")) {
            // Retrieval branches return their result directly: lists of ManagedObjectDetails, a
            // map for client sorted stats, or a list of zone names.
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstances")) {
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveCacheInstanceRemoteInfos")) {
            return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),
                action.getParameterList());
            
        } else if (action.getName().equals(
                "RetrieveClients")) {
            return getClients(action.getManagedObjectInstance(),
                    action.getParameterList());
            
        } else if (action.getName().equals(
                "RetrieveClientSortedStats")) {
            return getClientSortedStats(action.getManagedObjectInstance(),
                    action.getParameterList());
            
        }  else if (action.getName().equals(
                "RetrieveJMSConnectionFactories")) {
            return getJMSConnectionFactories(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveJMSTopics")) {
            return getJMSTopics(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveJMSQueues")) {
            return getJMSQueues(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveRadiusServers")) {
            return getRadiusServers(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveLdapServers")) {
            return getLdapServers(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveMemorySlotInfos")) {
            return getMemorySlotInfos(action.getManagedObjectInstance(),
                    action.getParameterList());
        } else if (action.getName().equals(
                "RetrieveCircuitPackSummaryInfos")) {
            return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),
                    action.getParameterList());
            
        } else if (action.getName().equals(
                "RetrieveRemoteVPNs")) {
            return getRemoteMessageVpns(action.getManagedObjectInstance(),
                    action.getParameterList());            
        } else if (action.getName().equals(
                "RetrieveMessageVPNBridgeSummaryStats")) {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(),
                    action.getParameterList());            
        } else if (action.getName().equals(
                "RetrieveMessageVPNSummaryStats")) {
            return getMessageVpnStats(action.getManagedObjectInstance(),
                    action.getParameterList());            
        } else if (action.getName().equals(
                "retrieveSupportedTimeZones")) {
            return getSupportedTimeZones(action.getManagedObjectInstance(),
                    action.getParameterList());  
        }

        else
            throw new UnsupportedOperationException("Action "
                    + action.getName() + " not supported on this object");
        // This is reached only by branches that return nothing. Every other branch has already
        // returned a value or, for an unknown name, thrown.
        return null;
    }

    /**
     * retList is left unchanged, so a summary get on a router adds no entries from this method.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList)
            throws IMException {
        // Routers report no summaries.
    }

    /**
     * Four queries are always sent, for version, clock, hostname and router name. The
     * authentication, hardware, routing, redundancy and alarm queries depend on the filter.
     * Exactly one ManagedObjectDetails is appended to retList, after the adapter's own attributes
     * have been added to the list.
     */
    @Override
    public void getObject(IMGetRequest request,
            NameBinding nb,
            List<ManagedObjectDetails> retList)
            throws IMException {
        // Each group of attributes below costs a separate SEMP round trip. Groups excluded by the
        // request filter are skipped and reported as null values.
        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        // show version supplies both the software load and the uptime, so one reply serves two
        // attributes.
        document.addNewRpc().addNewShow().addNewVersion();

        // The reply is cast to RpcReplyDocument, as it is for every query in this method, and each
        // value is then read by walking down from the reply root.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document));

        String currentLoad =
                ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);

        // Each uptime field re-walks the same reply from the top. All four come from the single
        // "show version" response above.
        int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getUptime().getSecs();
        // The uptime parts are folded into seconds. For example, 2 d 3 h 4 min 5 s is 5 + 240 +
        // 10800 + 172800 = 183845. The int sum stays in range up to about 24855 days.
        int uptimeSecs = secs + mins * 60 + hours * 60 * 60 + days * 60 * 60 *
                24;
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

        document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        // show clock gives the zone label, its offset and the current time in a single reply,
        // which is why the three values are read from the same response.
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        String tzString = ((RpcReplyDocument) response.getDocument()).
                getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);

        String tzOffset = ((RpcReplyDocument) response.getDocument()).
                getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        // The offset is stored as the string the router returns. It is not parsed or checked
        // against the label.
        attrList.add(AttributeId.timezoneOffset, tzOffset);

        Calendar time = ((RpcReplyDocument) response.getDocument()).
                getRpcReply().getRpc().getShow().getClock().getTime();
        // The reply's Calendar is reported as a plain Date, so the zone information travels
        // separately in timezoneLabel and timezoneOffset.
        attrList.add(AttributeId.date, time.getTime());

        // reply is declared once and reused for the hostname and router-name replies, each time
        // replaced by the new response.
        RpcReplyDocument reply = null;
        document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        reply = (RpcReplyDocument) response.getDocument();
        String hostname = reply.getRpcReply().getRpc().getShow().getHostname().
                getHostname();
        attrList.add(AttributeId.hostname, hostname);
        // The hostname reply carries both the current and the deferred value, so the deferred
        // hostname needs no extra query.
        attrList.add(AttributeId.deferredHostname,
                reply.getRpcReply().getRpc().getShow().getHostname().
                getDeferredHostname());

        document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        // show router-name yields four attributes: the current and deferred name, and the current
        // and deferred mirroring flags.
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        reply = (RpcReplyDocument) response.getDocument();
        String routerName = reply.getRpcReply().getRpc().getShow().
                getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        attrList.add(AttributeId.deferredRouterName,
                reply.getRpcReply().getRpc().getShow().getRouterName().
                getDeferredRouterName());

        // The mirroring flags come back as primitive booleans and are boxed with Boolean.valueOf
        // before being added.
        boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().
                getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(
                mirrorHostname));

        attrList.add(AttributeId.deferredMirrorHostname,
                Boolean.valueOf(reply.getRpcReply().getRpc().getShow().
                getRouterName().getDeferredMirroringHostname()));

        // When replaceDupClientConnection is excluded, the authentication query is not sent and
        // the attribute is reported as null.
        if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
            attrList.add(AttributeId.replaceDupClientConnection,
                    NullAttributeValue.onlyInstance);
        } else {
            // This authentication query is sent only for replaceDupClientConnection. No other
            // attribute is read from it.
            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication();

            response = m_protocolAdapter.sendGet(
                    new SEMPProtocolRequest(document));

            // The flag sits under the authentication element, then under authentications, in the
            // reply, and comes back as a primitive boolean.
            boolean replaceDupClientConn =
                ((RpcReplyDocument)response.getDocument())
                    .getRpcReply().getRpc().getShow()
                    .getAuthentication().getAuthentications()
                    .getReplaceDuplicateClientConnections();

            attrList.add(AttributeId.replaceDupClientConnection,
                Boolean.valueOf(replaceDupClientConn));
        }
        
        // These placeholders keep all five hardware attributes in the result when the hardware
        // query is skipped or a value is excluded.
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration,
                NullAttributeValue.onlyInstance);

        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
        
        // One hardware query serves four attributes. It is skipped only when all four are
        // excluded, and each value is then added only if its own attribute is not excluded.
        if (!excludePlatform || !excludePowerRedundancy 
            || !excludeSystemType || !excludePowerSupplies) {

            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));

            // One Hardware element serves all of the values below, so the reply is walked down to
            // it only once.
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType =
                    (
                    (RpcReplyDocument) response.getDocument()).getRpcReply()
                    .getRpc().getShow().getHardware();

            if (!excludePlatform) {
                attrList.add(AttributeId.platform,
                        hardwareType.getPlatform());
            }
            
            if (!excludePowerRedundancy) {
                // Power-redundancy config and operational supplies both come from the nested
                // power-redundancy element of the hardware reply.
                attrList.add(
                    AttributeId.powerRedundancyStatus,
                    hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            
            if (!excludePowerSupplies) {
                attrList.add(
                    AttributeId.operationPowerSupplies,
                    hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            
            // supportedBladeConfiguration has no filter check of its own and follows the
            // systemType exclusion. It is also optional in the reply, so it can stay null even
            // when systemType is reported.
            if (!excludeSystemType) {
                attrList.add(AttributeId.systemType,
                        hardwareType.getSystemType());
                if (hardwareType.isSetSupportedBladeConfiguration()) {
                    attrList.add(AttributeId.supportedBladeConfiguration,
                            Boolean.valueOf(hardwareType.
                            getSupportedBladeConfiguration()));
                }
            }

        }

        // Excluding routingInterface also suppresses routingInterfaceEnabled and
        // totNumConflictDestinations, because all three come from one "show routing" reply.
        if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
            attrList.add(AttributeId.routingInterface,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.routingInterfaceEnabled,
                    NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totNumConflictDestinations,
                    NullAttributeValue.onlyInstance);
        } else {
            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewRouting();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));

            // The routing reply is held once and read for all three routing values.
            RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

            // The interface name may be null, empty or N/A in the reply, and the test below treats
            // all three as meaning no interface.
            String routingIfName =
                replyDocument.getRpcReply().getRpc().getShow().
                getRouting().getRoutingInterface();

            // An empty name or "N/A" (any case) means no routing interface is configured. In that
            // case the attribute keeps a null value instead of a DN.
            if (routingIfName != null && !routingIfName.equals("") &&
                    !routingIfName.equalsIgnoreCase("N/A")) {
                DistinguishedName routingIfDn = null;
                // Any interface name containing "lag" is treated as a LAG termination point, and
                // every other name as an Ethernet one. replaceRouterAttrs applies the same test
                // when validating a DN, so the two places must stay in step.
                if (routingIfName.contains("lag")) {
                    // The DN is named by interfaceId, with the reply's name as the value, under
                    // the requested router instance. For example, a name such as lag1 contains
                    // "lag" and produces a LagTerminationPoint DN.
                    routingIfDn = createDN(request.getManagedObjectInstance(),
                            com.dorlavan.im.objects.router.LagTerminationPoint.class,
                            AttributeId.interfaceId, routingIfName);
                } else {
                    // Any other name produces an EthTerminationPoint DN in the same way, with the
                    // name as its interfaceId.
                    routingIfDn = createDN(request.getManagedObjectInstance(),
                            com.dorlavan.im.objects.router.EthTerminationPoint.class,
                            AttributeId.interfaceId, routingIfName);
                }
                attrList.add(AttributeId.routingInterface,
                    routingIfDn);
            } else {
                attrList.add(AttributeId.routingInterface,
                        NullAttributeValue.onlyInstance);
            }

            // getRoutingEnabled returns a primitive boolean, which is boxed here.
            attrList.add(AttributeId.routingInterfaceEnabled,
                Boolean.valueOf(
                    replyDocument.getRpcReply().getRpc().getShow().
                    getRouting().getRoutingEnabled()
                ));

            // The conflicting-destination total is unwrapped with longValue and boxed as a Long.
            attrList.add(AttributeId.totNumConflictDestinations,
                new Long(
                    replyDocument.getRpcReply().getRpc().getShow().
                    getRouting().getTotalNumConflictingDestinations().longValue()
                    )
                );
        }

        // "<show redundancy detail>"
        attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
        // Placeholders are added for every redundancy id first. Each id therefore has an entry
        // when the query is skipped or when the reply leaves an element out, and it is added again
        // below only when its element is present.
        attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyMode,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mateRouterName,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbLinkUp,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.opStatusAdbHelloUp,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingIpInterfaceName,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatus,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.routingInterfaceStatus,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePrioritySummary,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityAdbHello,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.matePriorityVrrp,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSummary,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusRedundancy,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStConfig,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStRedundancyStMsgSpool,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStatusSmrp,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildStatus,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbBuildPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStSmrpDbSyncStatus,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntPriority,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntActivity,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.activityStIntRedundancy,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusSummary,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusConfig,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskContent,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStDiskKeyBackup,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusDiskReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusFlashReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusPowerReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmCardReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmContentReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStLocalContentsKey,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStMateContentsKey,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.msgSpoolStatusIntRedundancy,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.mismatchDiskWwn,
                NullAttributeValue.onlyInstance);

        // The whole redundancy-detail query, and every attribute listed above, hangs on the
        // configStatus filter alone. Excluding configStatus leaves every redundancy attribute at
        // its null placeholder, while excluding any other one of them has no effect.
        if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
            // The redundancy query asks for detail. That is where the status sub-elements read
            // below come from.
            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document));

            RpcReplyDocument replyDocument =
                    (
                    RpcReplyDocument) response.getDocument();

            // Each top-level redundancy element is optional in the reply and is checked with its
            // isSet method before use. A missing one leaves its placeholder in place.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetConfigStatus()) {
                attrList.add(AttributeId.configStatus,
                        replyDocument.getRpcReply().getRpc().getShow().
                        getRedundancy().getConfigStatus());
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetAutoRevert()) {
                attrList.add(AttributeId.autoRevert,
                        Boolean.valueOf(replyDocument.getRpcReply().getRpc().
                        getShow().getRedundancy().getAutoRevert()));
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetRedundancyMode()) {
                attrList.add(AttributeId.redundancyMode,
                        replyDocument.getRpcReply().getRpc().getShow().
                        getRedundancy().getRedundancyMode());
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetMateRouterName()) {
                attrList.add(AttributeId.mateRouterName,
                        replyDocument.getRpcReply().getRpc().getShow().
                        getRedundancy().getMateRouterName());
            }
            // Both ADB flags come from the one operational-status element, so they are present or
            // absent together.
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetOperStatus()) {
                attrList.add(AttributeId.opStatusAdbLinkUp,
                        Boolean.valueOf(replyDocument.getRpcReply().getRpc().
                        getShow().getRedundancy().getOperStatus().
                        getAdbLinkUp()));
                attrList.add(AttributeId.opStatusAdbHelloUp,
                        Boolean.valueOf(replyDocument.getRpcReply().getRpc().
                        getShow().getRedundancy().getOperStatus().
                        getAdbHelloUp()));
            }

            // only the primary virtual router is read
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetVirtualRouters()) {
                RedundancyInfoType redundancyInfo =
                        replyDocument.getRpcReply().getRpc().getShow().
                        getRedundancy().getVirtualRouters().getPrimary();
                attrList.add(AttributeId.routingIpInterfaceName,
                        redundancyInfo.getConfig().getRoutingInterface());
                // The VRID is read as an int from the primary virtual router's config element.
                int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
                // A VRID of 0 or below is read as not configured, so vrrpVrid keeps its null
                // placeholder.
                if (vrrpVrid > 0) {
                    attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
                }
                // activity is added without a presence check, whereas the vrrp, routing-interface
                // and priority status values each need one of their own.
                attrList.add(AttributeId.activityStatus,
                        redundancyInfo.getStatus().getActivity());
                if (redundancyInfo.getStatus().isSetVrrp()) {
                    attrList.add(AttributeId.vrrpStatus,
                    redundancyInfo.getStatus().getVrrp());
                }
                if (redundancyInfo.getStatus().isSetRoutingInterface()) {
                    attrList.add(AttributeId.routingInterfaceStatus,
                    redundancyInfo.getStatus().getRoutingInterface());
                }
                if (redundancyInfo.getStatus().isSetVrrpPriority()) {
                    attrList.add(AttributeId.vrrpPriority,
                    redundancyInfo.getStatus().getVrrpPriority());
                }
                // The detail block holds the mate priorities, the activity status with its
                // redundancy, SMRP and internal parts, and the message-spool status. Without it,
                // every one of those keeps its placeholder.
                if (redundancyInfo.getStatus().isSetDetail()) {
                    attrList.add(AttributeId.matePrioritySummary,
                        redundancyInfo.getStatus().getDetail().
                        getPriorityReportedByMate().getSummary());
                    attrList.add(AttributeId.matePriorityAdbHello,
                        redundancyInfo.getStatus().getDetail().
                        getPriorityReportedByMate().getAdbHello());
                    attrList.add(AttributeId.matePriorityVrrp,
                        redundancyInfo.getStatus().getDetail().
                        getPriorityReportedByMate().getVrrp());
                    attrList.add(AttributeId.activityStatusSummary,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getSummary());
                    attrList.add(AttributeId.activityStatusRedundancy,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getRedundancyStatus().getSummary());
                    attrList.add(AttributeId.activityStRedundancyStConfig,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getRedundancyStatus().getRedundancyConfig());
                    attrList.add(AttributeId.activityStRedundancyStMsgSpool,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getRedundancyStatus().getMessageSpool());
                    attrList.add(AttributeId.activityStatusSmrp,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getSmrpStatus().getSummary());
                    attrList.add(AttributeId.activityStSmrpDbBuildStatus,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getSmrpStatus().getDbBuild());
                    // The database build percentage is boxed as a Long, unlike the string-valued
                    // values around it.
                    attrList.add(AttributeId.activityStSmrpDbBuildPercentage,
                        Long.valueOf(redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
                    attrList.add(AttributeId.activityStSmrpDbSyncStatus,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getSmrpStatus().getDbSync());
                    attrList.add(AttributeId.activityStIntPriority,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getInternal().getPriority());
                    attrList.add(AttributeId.activityStIntActivity,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getInternal().getActivity());
                    attrList.add(AttributeId.activityStIntRedundancy,
                        redundancyInfo.getStatus().getDetail().
                        getActivityStatus().getInternal().getRedundancy());
                    // Summary and config status of the message spool are read without a check,
                    // whenever the detail block exists.
                    attrList.add(AttributeId.msgSpoolStatusSummary,
                        redundancyInfo.getStatus().getDetail().
                        getMessageSpoolStatus().getSummary());
                    attrList.add(AttributeId.msgSpoolStatusConfig,
                        redundancyInfo.getStatus().getDetail().
                        getMessageSpoolStatus().getMessageSpoolConfig());
                    // The status-if-enabled block is optional in the reply. When it is missing,
                    // these message-spool readiness attributes keep their null placeholders.
                    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {

                        attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
                        attrList.add(AttributeId.msgSpoolStatusDiskContent,
                            redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
                        attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,
                            redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
                        attrList.add(AttributeId.msgSpoolStDiskKeyBackup,
                            redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
                        attrList.add(AttributeId.msgSpoolStatusDiskReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
                        attrList.add(AttributeId.msgSpoolStatusFlashReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusPowerReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmCardReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
                        attrList.add(AttributeId.msgSpoolStatusAdmContentReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
                        attrList.add(AttributeId.msgSpoolStLocalContentsKey,
                            redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
                        attrList.add(AttributeId.msgSpoolStMateContentsKey,
                            redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
                        // The router-schema-match flag is optional even inside status-if-enabled,
                        // so it gets its own presence check.
                        if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
                            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,
                                Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                                getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
                        }
                        attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,
                            Boolean.valueOf(redundancyInfo.getStatus().getDetail().
                            getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
                    }
                    // The internal redundancy status sits outside the status-if-enabled check. It
                    // is therefore reported whenever the detail block exists.
                    attrList.add(AttributeId.msgSpoolStatusIntRedundancy,
                        redundancyInfo.getStatus().getDetail().
                        getMessageSpoolStatus().getInternal().getRedundancy());
                }
            }
            if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().
                    isSetMismatchInfo()) {
                // Only the local side of the mismatch info is read. The mate side, if the reply
                // has one, is not reported.
                RedundancyMismatchInfoType mismatchInfo =
                        replyDocument.getRpcReply().getRpc().getShow().
                        getRedundancy().getMismatchInfo().getLocal();
                // Each CVRID block is read without a check, and only its IP address is tested for
                // presence.
                if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,
                            mismatchInfo.getPrimaryCvrid().getIpAddress());
                    // The primary CVRID address is reported a second time under csmpVridIPAddress.
                    // That id gets no placeholder, so it is absent from the list whenever the
                    // primary CVRID has no IP address.
                    attrList.add(AttributeId.csmpVridIPAddress,
                            mismatchInfo.getPrimaryCvrid().getIpAddress());
                }

                if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,
                            mismatchInfo.getBackupCvrid().getIpAddress());
                }

                if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
                    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,
                            mismatchInfo.getAdEnabledCvrid().getIpAddress());
                }
                // The disk WWN is added without a presence check, whereas the three CVRID
                // addresses each need isSetIpAddress.
                attrList.add(AttributeId.mismatchDiskWwn,
                        mismatchInfo.getDiskWwn());
            }
        }
        
        // show alarms
        if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
            attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
        } else {
            // show alarm returns an optional alarms element that holds the list of individual
            // alarms.
            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewAlarm();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

            RpcReplyDocument replyDocument =
                    (
                    RpcReplyDocument) response.getDocument();
            // A reply without an alarms element yields a null value, not an empty set.
            if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
                // Alarms go into a HashSet, so entries that AlarmR1 considers equal collapse into
                // one, and reply order is not kept.
                HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
                // The loop bound is read from the reply on each pass. The reply is not changed
                // inside the loop, so the count stays the same throughout.
                for (int i = 0; i < 
                     replyDocument.getRpcReply().getRpc()
                     .getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
                    // Source and message are read for every alarm. Only the slot number is
                    // optional.
                    String source = replyDocument.getRpcReply().getRpc()
                                      .getShow().getAlarm().getAlarms()
                                      .getAlarmArray(i).getSource();
                    String slotNum = null;
                    // The slot number is optional per alarm. Its presence picks which AlarmR1
                    // constructor is used.
                    if (replyDocument.getRpcReply().getRpc()
                                      .getShow().getAlarm().getAlarms()
                                      .getAlarmArray(i).isSetSlotNumber())
                        slotNum = replyDocument.getRpcReply().getRpc()
                                      .getShow().getAlarm().getAlarms()
                                      .getAlarmArray(i).getSlotNumber();

                    String message = replyDocument.getRpcReply().getRpc()
                                      .getShow().getAlarm().getAlarms()
                                      .getAlarmArray(i).getMessage();
                    if (slotNum == null)
                        alarms.add(new AlarmR1(source, message));
                    else
                        alarms.add(new AlarmR1(source, slotNum, message));
                }
                
                // The attribute's value is the HashSet itself, so callers receive a Set of
                // AlarmR1.
                attrList.add(AttributeId.alarmsR1, alarms);                                      
            } else
                attrList.add(AttributeId.alarmsR1, (NullAttributeValue.onlyInstance));             
        }

        // The protocol adapter's own attributes, such as the connection settings, are appended
        // after everything read from the router.
        attrList.addAll(m_protocolAdapter.getAttributes());

        // The request's instance DN becomes the DN of the returned details, together with the name
        // binding passed in.
        retList.add(new ManagedObjectDetails(nb,
                request.getManagedObjectInstance(),
                attrList));
    }

    /**
     * This static helper needs only an adapter, not a Router, to read the running load from "show
     * version".
     */
    public static String getVersion(IM_SEMPProtocolTRAdapterv6_1 pa)
            throws IMException {
        // Each call builds and sends its own show version, so the result reflects the router at
        // the time of the call.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewVersion();

        SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(
                document));

        String currentLoad =
                ((RpcReplyDocument) response.getDocument()).getRpcReply().
                getRpc().getShow().getVersion().getCurrentLoad();
        return currentLoad;
    }

    /**
     * The commands are sent one at a time in a fixed order: timezone, hostname, router name, VRID,
     * duplicate-client replacement, routing interface, auto-revert, then the connection. If a send
     * throws, the ones before it have already been applied on the router.
     */
    public void replaceRouterAttrs(DistinguishedName dn,
                                    AttributeList attrs) throws IMException {

        // Attributes absent from the list are skipped. Each one that is present produces exactly
        // one sendSet, in the order given above.
        Attribute timezoneLabel = attrs.
                get(AttributeId.timezoneLabel);
        if (timezoneLabel != null) {

            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            // The label is cast to String and sent as the clock's zone.
            document.addNewRpc().addNewClock().addNewTimezone().setZone(
                    (String) timezoneLabel.getAttrValue());

            // sendSet receives the attribute id and its new value alongside the SEMP document.
            m_protocolAdapter.
                sendSet(new SEMPProtocolRequest(document),
                        AttributeId.timezoneLabel,
                        timezoneLabel.getAttrValue());
        }

        Attribute hostname = attrs.get(AttributeId.hostname);
        // The defer flag is read even when no hostname is present, but it is used only inside the
        // hostname branch.
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewHostname().setName(
                    (String) hostname.getAttrValue());
            // The defer flag is honoured only together with a hostname replacement, matching the
            // REPLACE dependency declared in the metadata. Its value must be a Boolean.
            if (deferHostnameChange != null &&
                    ((Boolean) deferHostnameChange.getAttrValue()).
                    booleanValue()) {
                // addNewDefer adds an empty defer element to the hostname command.
                document.getRpc().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.hostname,
                    hostname.getAttrValue());
        }

        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.
                get(AttributeId.deferRouterNameChange);
        if (routerName != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewRouterName().setName(
                    (String) routerName.getAttrValue());
            // As with hostname, the defer flag is read only when the router name itself is being
            // replaced.
            if (deferRouterNameChange != null &&
                    ((Boolean) deferRouterNameChange.getAttrValue()).
                    booleanValue()) {
                // The defer element is added to the router-name command in the same way.
                document.getRpc().getRouterName().addNewDefer();
            }
            m_protocolAdapter.
                sendSet(new SEMPProtocolRequest(document),
                        AttributeId.routerName,
                        routerName.getAttrValue());
        }

        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null) {
            // A null value removes the primary VRRP VRID ("redundancy no vrrp-vrid primary"). Any
            // other value must be an Integer, which is set on the primary virtual router.
            if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
                // Sends "redundancy no vrrp-vrid primary"
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.
                        newDocument();
                // The no form is built under redundancy and names the primary VRID.
                document.addNewRpc().addNewRedundancy().addNewNo().
                    addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().
                        addNewPrimary();

                // The empty string is reported to sendSet as the new value when the VRID is
                // removed.
                m_protocolAdapter.
                    sendSet(new SEMPProtocolRequest(document),
                            AttributeId.vrrpVrid, "");
            } else {
                RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.
                        newDocument();
                // The value is unboxed from Integer. Any other value type fails with
                // ClassCastException before anything is sent.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().
                    setVrid(((Integer)vrrpVrid.getAttrValue()).intValue());
                // addNewPrimary marks the VRID as belonging to the primary virtual router.
                document.getRpc().getRedundancy().getVrrpVrid().
                        addNewPrimary();
                m_protocolAdapter
                        .sendSet(new SEMPProtocolRequest(document),
                        AttributeId.vrrpVrid,
                        vrrpVrid.getAttrValue());
            }
        }

        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

            // True sends "authentication replace-duplicate-client-connections" and false sends its
            // "no" form. The value must be a Boolean, and a null value is not handled as a removal
            // here.
            boolean allowDClient = 
                ((Boolean)replaceDupClientConn.getAttrValue())
                    .booleanValue();

            // Only one of the two forms is added to the authentication element, and the flag
            // chooses which.
            if (allowDClient) {
                document
                    .addNewRpc()
                    .addNewAuthentication()
                    .addNewReplaceDuplicateClientConnections();
            } else {
                document
                    .addNewRpc()
                    .addNewAuthentication()
                    .addNewNo()
                    .addNewReplaceDuplicateClientConnections();
            }
            
            m_protocolAdapter
                .sendSet(new SEMPProtocolRequest(document),
                    AttributeId.replaceDupClientConnection, 
                    replaceDupClientConn.getAttrValue());
        }
        
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            // A null value removes the routing interface ("routing no interface"). The empty
            // string is what is reported to sendSet as the new value.
            if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
                // The no form carries no interface name.
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();

                m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                                AttributeId.routingInterface, "");
            } else {
                // format: "interfaceName"
                DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
                // The RDN value is cast to String and sent as the physical interface name
                // unchanged.
                String interfaceId = (String)ifDn.getRDNValue();
                // This mirrors the "lag" substring test used by getObject. The DN must name a
                // termination point of the matching class under this router, or validateDN rejects
                // it before anything is sent.
                if (interfaceId.contains("lag")) {
                    // validateDN checks ifDn against this router's DN and the termination-point
                    // class chosen by the lag test, using interfaceId as the naming attribute.
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.LagTerminationPoint.class,
                            AttributeId.interfaceId);
                } else {
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.EthTerminationPoint.class,
                            AttributeId.interfaceId);
                }

                // Only the interface id reaches SEMP. The rest of the DN serves just for
                // validation.
                document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);

                // The interface id string, not the DN, is reported to sendSet as the new value.
                m_protocolAdapter
                    .sendSet(new SEMPProtocolRequest(document),
                                AttributeId.routingInterface, 
                                interfaceId);
                
            }
        }
        
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
    
            // True enables auto-revert and false sends "redundancy no auto-revert". A null value
            // is not accepted here, as the value is cast straight to Boolean.
            boolean autoRevert = 
                ((Boolean)autoRevertAttr.getAttrValue())
                    .booleanValue();
    
            // The flag chooses between the auto-revert element and its no form under redundancy.
            if (autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            } else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            
            // After this command, updateConnection runs with the whole replace list. Every replace
            // request therefore reopens the channel and sends a show version, whether or not it
            // names a connection attribute.
            m_protocolAdapter
                .sendSet(new SEMPProtocolRequest(document),
                    AttributeId.autoRevert, 
                    autoRevertAttr.getAttrValue());
        }
        
        // update connection properties
        updateConnection(attrs);
    }
    
    
    /**
     * Only hostname, routerName and the five connection ids in attrIds have an effect here. Any
     * other id in the set is ignored by this method.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, 
        Set<?> attrIds, 
        AttributeList replaceAttrs) throws IMException {
        // Set-to-default for hostname sends "no hostname". It is deferred only when
        // deferHostnameSetToDefaultChange is true in the replace list, not the replace-time defer
        // flag.
        if (attrIds.contains(AttributeId.hostname)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            // The no form of hostname resets it, and the new value reported to sendSet is the
            // empty string.
            document.addNewRpc().addNewNo().addNewHostname();
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if (deferHostnameChange != null &&
                ((Boolean) deferHostnameChange.getAttrValue()).booleanValue()) {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            m_protocolAdapter
                        .sendSet(new SEMPProtocolRequest(document),
                                AttributeId.hostname, "");
        }
        
        // Set-to-default for router name works like hostname, with its own set-to-default defer
        // flag.
        if (attrIds.contains(AttributeId.routerName)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if (deferRouterNameChange != null &&
                ((Boolean) deferRouterNameChange.getAttrValue()).booleanValue()) {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            m_protocolAdapter
                        .sendSet(new SEMPProtocolRequest(document),
                                AttributeId.routerName, "");
        }
        
        // Connection settings are reset to the defaults recorded in Meta. Those defaults were read
        // from a fresh HTTPChannelProperties when the class loaded.
        AttributeList attrList = new AttributeList();
        
        // Each default is added to attrList as a single argument, so it carries its own id. The
        // list ends up with one entry per connection id being reset.
        if (attrIds.contains(AttributeId.connectionTimeout)) {
            attrList.add(Meta.getAttributeMetadata(
                    AttributeId.connectionTimeout).
                    getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.readTimeout)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).
                    getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetries)) {
            attrList.add(Meta.getAttributeMetadata(
                    AttributeId.connectionRetries).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetryInterval)) {
            attrList.add(Meta.getAttributeMetadata(
                    AttributeId.connectionRetryInterval).
                    getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            attrList.add(Meta.getAttributeMetadata(
                    AttributeId.keepAliveInterval).getDefaultAttributeValue());
        }
        
        // The channel is reopened only if at least one connection setting was reset. Unlike
        // replaceRouterAttrs, an empty set-to-default list causes no reconnect.
        if (attrList.size() > 0) {
            // Only the reset connection values are passed to reOpen. replaceRouterAttrs, by
            // contrast, passes its whole replace list.
            updateConnection(attrList);
        }
    }
    
    

    protected void setClock(AttributeList attrList) throws IMException {

        // The action metadata marks date as required, so it is read without a presence check.
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;

        // With no timezoneLabel, the JVM default zone is used. With one, TimeZone.getTimeZone
        // applies, which falls back to GMT for an unknown id instead of failing.
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            // Use the default TZ
            cal = Calendar.getInstance(Locale.ENGLISH);
        } else {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel).
                    getAttrValue();
            TimeZone tz = TimeZone.getTimeZone(tzName);
            // Locale.ENGLISH is passed so that the calendar does not take on the JVM's default
            // locale.
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }

        // The fields are read in the chosen zone. The same Date therefore gives different
        // wall-clock values for different labels, and SEMP receives only that wall-clock time.
        cal.setTime(date);

        // SEMP only sets down to the second
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" +
                cal.get(Calendar.MINUTE) +
                ":" +
                cal.get(Calendar.SECOND);

        // The time string built above is not zero-padded: 09:05:07 becomes "9:5:7". day is the day
        // of the month in the chosen zone, so it can differ from the day in another zone for the
        // same Date.
        int day = cal.get(Calendar.DATE);
        // Calendar months are zero-based, so December (11) becomes 12 before being mapped to the
        // SEMP month enum.
        int month = cal.get(Calendar.MONTH) + 1; // January == 0
        // year is the full year field from the calendar, not an offset.
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        // MONTHNAMEPARAM.Enum.forInt maps the month number, from 1 to 12, to the schema's
        // enumerated month value.
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.
                forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);

        // The original Date, not the formatted fields, is reported to sendSet as the new value.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.date,
                date);

    }

    protected List<String> getSupportedTimeZones(
            DistinguishedName distinguishedName,
            AttributeList attributeList) throws IMException {

        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        // The timezones element under show clock asks for the list of zone names instead of the
        // current clock.
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        
        // This goes through sendAction with the action name, not through sendGet, even though it
        // only reads.
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                                                "retrieveSupportedTimeZones");
        
        RpcReplyDocument reply = (RpcReplyDocument)resp.getDocument();
        // Arrays.asList returns a fixed-size list backed by the reply's array, so callers cannot
        // add to or remove from it.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    // Sends SEMP command "<redundancy> <shutdown>"
    protected void shutdownRedundancy() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document.addNewRpc().addNewRedundancy().addNewShutdown();

        // The second argument repeats the action name that performAction matched.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                        "shutdownRedundancy");
    }

    // Sends SEMP command "<redundancy> <no> <shutdown>"
    protected void noShutdownRedundancy() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                "noShutdownRedundancy");
    }

    // Sends SEMP command "<redundancy> <release-activity>"
    protected void releaseActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                        "releaseActivity");
    }

    // Sends SEMP command "<redundancy> <no> <release-activity>"
    protected void noReleaseActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                "noReleaseActivity");
    }

    /**
     * This sends the revert-activity element under admin and redundancy. Unlike release-activity,
     * it has no no form in this class.
     */
    protected void revertActivity() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();

        document
                .addNewRpc()
                .addNewAdmin().addNewRedundancy().addNewRevertActivity();

        m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document),
                        "revertActivity");
    }

    // Sends SEMP command "<routing> <shutdown>"
    protected void shutdownRoutingInterface() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "shutdownRouting");
    }

    // Sends SEMP command "<routing> <no> <shutdown>"
    protected void noShutdownRoutingInterface() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "noShutdownRouting");
    }

    // Sends SEMP command "<clear> <stats> <client>"
    protected void clearDataplaneStats() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "clearDataplaneStats");
    }

    // Sends SEMP command "<clear> <stats> <neighbor>"
    protected void clearCSPFNeighborStats() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "clearCSPFNeighborStats");
    }

    /**
     * This sends the no form of the name-server element without naming any server, under the
     * delete-all action name.
     */
    protected void deleteAllNameServers() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewNo().addNewNameServer();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "DeleteAllNameServersActionName");
    }

    /**
     * This sends the no-subscription-match element under clear and log. The action name sent with
     * it is the same literal that the metadata registers.
     */
    protected void clearNoSubscriptionMatchLog() throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewClear().addNewLog().
        addNewNoSubscriptionMatch();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "clearNoSubscriptionMatchLogsActionName");
    }

    /**
     * Send a gather-diagnostics request for the router.
     * 
     * @param params a list of attributes for the action
     * 
     * @throws ProcessingFailureException if the transport fails.
     * @return the comment of the response.
     */
    protected String gatherDiagnostics(AttributeList params)
        throws IMException {

        // The diagnostics element is under admin, and it gains a days-of-history child only when
        // that parameter is given.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();

        // The channel properties are captured before any change, so the finally block restores
        // them even if reOpen or the send fails.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

        try {
            // A null parameter list skips both the days setting and the reopen, so the command
            // runs on the channel as it is.
            if (params != null) {
                // Transfer parameter value to the protocol object.
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                // daysOfHistory must be an Integer. Without it, the command carries no
                // days-of-history element.
                if (daysAttr != null) {
                    // daysAttr must hold an Integer, which is unboxed into the days-of-history
                    // element.
                    document
                            .getRpc()
                            .getAdmin()
                            .getGatherDiagnostics()
                            .setDaysOfHistory(
                                    ((Integer) daysAttr.getAttrValue())
                                            .intValue());
                }

                // Transfer parameter values to HTTP channel
                Attribute sempReadToAttr = params
                        .get(AttributeId.readTimeout);
                // A readTimeout parameter triggers a reopen with the whole parameter list. This
                // lets a long-running diagnostics command use a longer read timeout than normal
                // traffic, and the finally block puts the original back.
                if (sempReadToAttr != null) {
                    // reOpen receives the whole parameter list, including daysOfHistory if
                    // present. Only the presence of readTimeout decides whether it is called at
                    // all.
                    m_protocolAdapter.reOpen(params);
                }
            }
            SEMPProtocolResponse response = m_protocolAdapter
                    .sendAction(new SEMPProtocolRequest(document),
                            "gatherDiagnostics");
            // The result of the action is the comment text of the SEMP response.
            return response.getComment();
        } catch (TransportChannelException e) {
            // Transport failures from reOpen or from the send become ProcessingFailureException
            // with the same message and cause. Other exceptions pass through as thrown.
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            // The restore runs on every path, including success and cases where no reopen
            // happened.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }

    }

    // Sends SEMP command "<backup>"
    protected void backup(AttributeList params)
        throws IMException {

        // The backup element has no children, so the command takes no value of its own.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewBackup();

        // This follows the same save, reopen, send and restore pattern as gatherDiagnostics, so a
        // backup can run with its own read timeout.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
            if (params != null) {
                // Transfer parameter values to HTTP channel
                Attribute sempReadToAttr = params
                        .get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    m_protocolAdapter.reOpen(params);
                }
            }
           // The response is not read, so success here means only that no exception was thrown.
           m_protocolAdapter
                   .sendAction(new SEMPProtocolRequest(document),
                           "backup");
           
        } catch (TransportChannelException e) {
            // As in gatherDiagnostics, only transport failures are wrapped, and the finally block
            // restores the saved properties on every path.
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }
    
    // Sends SEMP command "<reload>"
    protected void reload(AttributeList params)
        throws IMException {

        // reload has no try block and no channel save or restore. Any exception from sendAction
        // propagates as thrown.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewReload();
              
        if (params != null) {
            // Transfer config file value to the protocol object.
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // A null config file means "reload default-config". A String value names the file
                // to reload from, and with no configFile parameter a plain "reload" is sent.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                 // no file given: reload with the default config
                   document.getRpc().getReload().addNewDefaultConfig();
                } else {
                   // Any value other than the null value is cast to String and sent as the config
                   // file name.
                   document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                }
            }
        }
              
        // The command is sent even when params is null, which gives a plain reload.
        m_protocolAdapter
                   .sendAction(new SEMPProtocolRequest(document),
                           "reload");           
    }


    /**
     * This reopens the channel with the given attributes, then sends "show version" to prove the
     * new settings work. A transport failure in either step surfaces as IMException naming the
     * connection update.
     */
    protected void updateConnection(AttributeList attrList)
        throws IMException {
        try {
            // reOpen applies the given attributes to the channel before anything is sent on it.
            m_protocolAdapter.reOpen(attrList);

            RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            document.addNewRpc().addNewShow().addNewVersion();
            // The reply to this show version is discarded. Only the absence of a transport
            // exception matters here.
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        } catch (TransportChannelException tce) {
            // Only TransportChannelException is wrapped, and its message gains a prefix naming the
            // connection update.
            throw new IMException("Unable to update connection parameters: "
                    + tce.getMessage(), tce);
        }
    }

    /**
     * Lists distributed-cache clusters that match the optional name, cache and VPN filters, with
     * one ManagedObjectDetails per cluster in reply order. Each cluster DN is built under its
     * distributed cache, whose DN sits directly under the router.
     */
    protected List<ManagedObjectDetails> getCacheClusters(
            DistinguishedName routerDn, AttributeList params)
        throws IMException {

        // response format: Rpc.Show.CacheCluster
        List<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();

        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        // params may be null, in which case every filter stays unset and all clusters are listed.
        // Each filter value that is present must be a String.
        if (params != null) {
           Attribute clusterNameAttr = params.get(AttributeId.name);
           if (clusterNameAttr != null)
               clusterName = (String) clusterNameAttr.getAttrValue();
         
           Attribute cacheNameAttr = params.get(AttributeId.cacheName);
           if (cacheNameAttr != null)
               cacheName = (String) cacheNameAttr.getAttrValue();

           Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
           if (vpnNameAttr != null)
               vpnName = (String) vpnNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // A missing cluster name becomes the "*" wildcard. The cache and VPN names are sent only
        // when given, so leaving them out widens the match.
        if (clusterName == null)
            document.getRpc().getShow().getCacheCluster().setName("*");
        else
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        
        // The detail element asks for the full cluster record, which supplies the counters read
        // below.
        document.getRpc().getShow().getCacheCluster().addNewDetail();

        if (cacheName != null)
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        if (vpnName != null)
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document),
                                "RetrieveCacheClusters");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

        // A reply with no clusters gives an empty list. The num > 0 guard only skips the loop.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster()
                .getCacheClusters().sizeOfCacheClusterArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2
                clusterType = replyDocument.getRpcReply().getRpc()
                        .getShow().getCacheCluster().getCacheClusters()
                        .getCacheClusterArray(i);

                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, clusterType.getName());
                attrList.add(AttributeId.cacheName, clusterType
                        .getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType
                        .getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType
                        .getAdminStatus());
                // The three counts are boxed as Long, and the lost-message value is reported as
                // the toString of its reply value.
                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType
                        .getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType
                        .getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType
                        .getNumTopicsConfigured()));
                attrList.add(AttributeId.lostMessages, clusterType
                        .getLostMessage().toString());

                // A cluster's DN is built as message VPN, then distributed cache (cache name plus
                // VPN DN), then cluster. The cache's parent is the router, with the VPN held as an
                // attribute and not as a DN level.
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // The cluster DN is made under the cache DN from the cluster's own attribute list.
                DistinguishedName dn = createDN(cacheDn,
                        com.dorlavan.im.objects.router.Cluster.class, attrList);

                // The first AVA of the new RDN is added back to the list, so the naming attribute
                // appears among the returned values.
                attrList.add(dn.getRDN().getAVA(0));

                // The name binding is resolved from the global IMManager for each DN, so every
                // returned entry carries the binding that matches its own class.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                // Each entry pairs that binding with the DN and the collected attributes.
                clusters.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        return clusters;
    }

    /**
     * Lists cache instances that match the optional instance, cluster, cache and VPN filters. Each
     * DN is built three levels below the router: distributed cache, then cluster, then instance,
     * with the VPN DN held as an attribute of the cache.
     */
    protected List<ManagedObjectDetails> getCacheInstances(
            DistinguishedName routerDn, AttributeList params)
        throws IMException {

        // response format: Rpc.Show.CacheInstance
        List<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();

        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        
        if (params != null) {
           Attribute instanceNameAttr = params.get(AttributeId.name);
           if (instanceNameAttr != null)
               instanceName = (String) instanceNameAttr.getAttrValue();

           Attribute clusterNameAttr = params.get(AttributeId.clusterName);
           if (clusterNameAttr != null)
               clusterName = (String) clusterNameAttr.getAttrValue();
           
           Attribute cacheNameAttr = params.get(AttributeId.cacheName);
           if (cacheNameAttr != null)
               cacheName = (String) cacheNameAttr.getAttrValue();

           Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
           if (vpnNameAttr != null)
               vpnName = (String) vpnNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();

        if (instanceName == null)
            document.getRpc().getShow().getCacheInstance().setName("*");
        else
            document.getRpc().getShow().getCacheInstance().setName(instanceName);

        // The detail element is added, as for clusters.
        document.getRpc().getShow().getCacheInstance().addNewDetail();
        
        if (clusterName != null)
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (vpnName != null)
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document),
                            "RetrieveCacheInstances");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

        int num = replyDocument.getRpcReply().getRpc().getShow()
                .getCacheInstance().getCacheInstances()
                .sizeOfCacheInstanceArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.
                CacheInstances.CacheInstance2 instanceType
                        = replyDocument.getRpcReply().getRpc()
                        .getShow().getCacheInstance().getCacheInstances()
                        .getCacheInstanceArray(i);

                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType
                        .getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                // Admin and operational status are reported as the toString of their enum values,
                // unlike the cluster query, which adds admin status directly.
                attrList.add(AttributeId.adminStatus, instanceType
                        .getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType
                        .getOperStatus().toString());
                // Only the YES enum value counts as true. Any other auto-start or
                // stop-on-lost-message value is reported as false.
                if (instanceType.getAutoStart().equals(
                        RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.
                        CacheInstances.CacheInstance2.AutoStart.YES))
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                else
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                if (instanceType.getStopOnLostMessage().equals(
                        RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.
                        CacheInstances.CacheInstance2.StopOnLostMessage.YES))
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                else
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                // The lost-message value is reported as the toString of the reply value, as for
                // clusters.
                attrList.add(AttributeId.lostMessages, instanceType
                        .getLostMessage().toString());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // An instance's DN goes one level below the cluster DN, built the same way as in
                // getCacheClusters.
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                DistinguishedName clusterDn = createDN(cacheDn,
                        com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                // The instance DN is made from the instance's own attribute list under the cluster
                // DN.
                DistinguishedName dn = createDN(clusterDn,
                        com.dorlavan.im.objects.router.CacheInstance.class, attrList);

                // As for clusters, the first AVA of the RDN is added back to the list.
                attrList.add(dn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                instances.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        return instances;
    }

    /**
     * Sends the same cache-instance query as getCacheInstances, but with remote and status
     * elements, and leaves all reply handling to CacheInstanceRemoteSEMPParser, which is given the
     * router DN and this Router.
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(
            DistinguishedName routerDn, AttributeList params)
        throws IMException {

        //response format: Rpc.Show.CacheInstance.CacheInstances[].CacheInstance2.RemoteInfos[].RemoteInfo    
        
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;
        
        if (params != null) {
           Attribute instanceNameAttr = params.get(AttributeId.name);
           if (instanceNameAttr != null)
               instanceName = (String) instanceNameAttr.getAttrValue();

           Attribute clusterNameAttr = params.get(AttributeId.clusterName);
           if (clusterNameAttr != null)
               clusterName = (String) clusterNameAttr.getAttrValue();
           
           Attribute cacheNameAttr = params.get(AttributeId.cacheName);
           if (cacheNameAttr != null)
               cacheName = (String) cacheNameAttr.getAttrValue();

           Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
           if (vpnNameAttr != null)
               vpnName = (String) vpnNameAttr.getAttrValue();
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();

        if (instanceName == null)
            document.getRpc().getShow().getCacheInstance().setName("*");
        else
            document.getRpc().getShow().getCacheInstance().setName(instanceName);

        // The remote and status elements take the place of the detail element used by
        // getCacheInstances.
        document.getRpc().getShow().getCacheInstance().addNewRemote();
        document.getRpc().getShow().getCacheInstance().addNewStatus();

        if (clusterName != null)
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        if (cacheName != null)
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        if (vpnName != null)
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);

        // The parser consumes the response itself and builds the result list. The response body is
        // never read here, and parser construction errors are wrapped as IMException.
        CacheInstanceRemoteSEMPParser parser = null;
        try {
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The request carries the parser, and the returned response object is not kept.
        m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document, parser),
                                "RetrieveCacheInstanceRemoteInfos");
        
        // The list is read from the parser only after sendAction has returned.
        return parser.getInstances();
        
    }

    /**
     * Lists clients in two phases. One detail query collects every matching client, keyed by a
     * string that the parser chooses. Paged stats queries then fetch total message discards, and
     * only clients that receive a discards summary are returned, each once and with that summary
     * added.
     */
    protected List<ManagedObjectDetails> getClients(
            DistinguishedName routerDn, AttributeList params)
        throws IMException {
        // response format: Rpc.Show.Client.Clients.Client

        List<ManagedObjectDetails> clients = new  ArrayList<ManagedObjectDetails>();

        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;

        if (params != null) {
           Attribute clientNameAttr = params.get(AttributeId.name);
           if (clientNameAttr != null)
               clientName = (String) clientNameAttr.getAttrValue();

           Attribute typeAttr = params.get(AttributeId.type);
           if (typeAttr != null)
               type = (String) typeAttr.getAttrValue();

           Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
           if (userNameAttr != null)
               userName = (String) userNameAttr.getAttrValue();

           Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
           if (vpnNameAttr != null)
               vpnName = (String) vpnNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        SEMPProtocolResponse response = null;

        // A null name becomes the "*" wildcard, which matches every client.
        if (clientName == null)
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        else
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);

        if (type != null) {
            // Type matching ignores case. "internal" maps to the static qualifier, and any other
            // unrecognised string adds no qualifier at all, so all client types are returned.
            if (type.equalsIgnoreCase("backup")) 
                document.getRpc().getShow().getClient().addNewBackup();
            else if (type.equalsIgnoreCase("internal"))
                document.getRpc().getShow().getClient().addNewStatic();
            else if (type.equalsIgnoreCase("primary"))
                document.getRpc().getShow().getClient().addNewPrimary();
        }

        // A username filter needs both the client-username element and the username value.
        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }

        if (vpnName != null)
            document.getRpc().getShow().getClient().setVpnName(vpnName);

        // detail is asked for in this phase only. The paged phase asks for stats instead.
        document.getRpc().getShow().getClient().addNewDetail();

        // The detail phase collects every matching client, keyed by a string the parser chooses.
        // No paging is used for this query, so all matches arrive in one response.
        ClientsSEMPParser clientsParser = null;
        try {
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser),
                false);

        // retMap holds one ManagedObjectDetails per key, and its size sets the bound of the stats
        // loop.
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // This is the page size for the stats query. It is also passed into the filter as its
        // starting count, and the loop bound is derived from it.
        int count = 1000;
        // The three cursor parts start unset, so the first stats page starts from the beginning of
        // the listing.
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;

        // The filter carries the page size, the cursor and the same four query filters. After each
        // page, the loop reads the count and cursor back from it.
        ClientPagingFilter filter =
                new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class,
                count, vrIndex,
                nameIndex, vpnIdIndex, clientName, vpnName, type, userName);

        // keys records which clients have already been added, so a client matched on two pages is
        // returned only once.
        HashSet<String> keys = new HashSet<String>();

        
        // The stats phase fetches clients in pages of up to 1000. The loop stops when the filter
        // reports a count of 0, or after retMap.size()/1000 + 2 passes. For example, 2500 clients
        // gives counterMax 4, so at most five pages (counter 0 to 4). That is one more page than
        // the detail phase found clients for, plus a spare.
        for (int counter = 0, counterMax = retMap.size()/count+2; count > 0 && counter <= counterMax; counter++) {
           // stats is flagged for this one
            document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
            // The stats query repeats every filter of the detail query, so both phases select the
            // same clients.
            if (clientName == null)
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            else
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            document.getRpc().getShow().getClient().addNewStats();
            if (type != null) {
                if (type.equalsIgnoreCase("backup")) 
                    document.getRpc().getShow().getClient().addNewBackup();
                else if (type.equalsIgnoreCase("internal"))
                    document.getRpc().getShow().getClient().addNewStatic();
                else if (type.equalsIgnoreCase("primary"))
                    document.getRpc().getShow().getClient().addNewPrimary();
            }
            if (userName != null) {
                document.getRpc().getShow().getClient().addNewClientUsername();
                document.getRpc().getShow().getClient().setUsername(userName);
            }
            if (vpnName != null)
                document.getRpc().getShow().getClient().setVpnName(vpnName);
            // The following-client cursor is sent only when all three parts are present: a
            // non-empty VR index, a non-empty name index and a non-negative VPN id. On the first
            // pass all three are unset, so the query starts from the beginning.
            if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length()
                       > 0 && vpnIdIndex >= 0) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // This is always true on entry, because the loop condition requires count > 0. It puts
            // the page size into each request.
            if (count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }

            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                // A new parser is made for each page, and all of them share the one filter.
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            // Clients are matched between the two phases purely by the string key each parser
            // produces. Both parsers must key a client the same way, or no client will match.
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            Iterator<?> it = retMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?>entry = (Map.Entry<?, ?>) it.next();
                // The lookup uses the key from the detail phase. Clients missing from this page's
                // discards map are tried again on later pages.
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
                // response is Rpc.Show.Client.Clients.Client.Stats.Total
                if (discards != null && !keys.contains(entry.getKey())) {
                    // The summary is added to the details object held in retMap, so the returned
                    // entry and the map entry are the same object.
                    mo.getAttributeList().
                    add(AttributeId.clientMsgDscrdsSummary, discards);                   
                    clients.add(mo);
                    keys.add((String)entry.getKey());
                 }
            }
            // get next
            count = filter.getCount();
            // vrIndex, nameIndex and vpnIdIndex become the cursor for the next page. A count of 0
            // from the filter ends the loop.
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }        

        // Clients come back in the order they were first matched. Within a page, that is the
        // HashMap iteration order of retMap.
        return clients;
    }
    
    
    
    /**
     * Builds one sorted-stats query from the optional name, type, username and VPN filters, plus
     * the stats to show, the sort keys, a high-water-mark clear flag and an element count. It
     * returns the map that ClientSortedStatsSEMPParser builds, keyed by AttributeId.
     */
    protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(
            DistinguishedName routerDn, AttributeList params)
        throws IMException {
        // response format: Rpc.Show.Client.SortedStats
        
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats
            = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        StringBuilder statsToShow = null;
        StringBuilder statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        // -1 stands for no count requested. 0 returns early below, and a positive value is sent as
        // the count.
        int numElements = -1;

        if (params != null) {
           Attribute clientNameAttr = params.get(AttributeId.name);
           if (clientNameAttr != null)
               clientName = (String) clientNameAttr.getAttrValue();

           Attribute typeAttr = params.get(AttributeId.type);
           if (typeAttr != null)
               type = (String) typeAttr.getAttrValue();

           Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
           if (userNameAttr != null)
               userName = (String) userNameAttr.getAttrValue();

           Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
           if (vpnNameAttr != null)
               vpnName = (String) vpnNameAttr.getAttrValue();
           
           Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
           // The requested stats become a comma-separated list of SEMP keywords. Ids missing from
           // ClientSortedStatsAttributeIdMap are skipped. For example, {totalClientMsgsSent,
           // numSubscriptions} gives "total-client-messages-sent,num-subscriptions", in the set's
           // iteration order.
           if (statsToShowAttr != null) {
               Set<?> statsToShowAttrValue
                   = (Set<?>) statsToShowAttr.getAttrValue();
               // An empty set leaves statsToShow null, the same as giving no parameter.
               if(statsToShowAttrValue.size() > 0) {
                   statsToShow = new StringBuilder();
                   boolean addComma = false;
                   for(Iterator<?> it = statsToShowAttrValue.iterator();
                           it.hasNext();) {
                       String attrId
                           = ((AttributeId) it.next()).getAttributeName();
                       // Ids outside the map are skipped. If none of them match, the builder stays
                       // empty and stats-to-show is not sent.
                       if(ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                           if(addComma) {
                               statsToShow.append(",");
                           }
                           statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                           // addComma becomes true only after the first mapped id, so skipped ids
                           // never produce a leading or doubled comma.
                           addComma = true;
                       }
                   }
               }
           }
           
           Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
           // The sort-by set is translated the same way as the stats to show.
           if(statsToSortByAttr != null) {
               Set<?> statsToSortByAttrValue
                   = (Set<?>) statsToSortByAttr.getAttrValue();
               if(statsToSortByAttrValue.size() > 0) {
                   statsToSortBy = new StringBuilder();
                   boolean addComma = false;
                   for(Iterator<?> it = statsToSortByAttrValue.iterator();
                           it.hasNext();) {
                       String attrId=
                           ((AttributeId) it.next()).getAttributeName();
                       if(ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                           if(addComma) {
                               statsToSortBy.append(",");
                           }
                           statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                           addComma = true;
                       }
                   }
               }
           }
           
           Attribute clearHighWaterMarksAttr =
               params.get(AttributeId.clearHighWaterMarks);
           if(clearHighWaterMarksAttr != null) {
               // clearHighWaterMarks and numElements are unboxed directly, so they must hold a
               // Boolean and an Integer respectively.
               clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
           }
           
           Attribute numElementsAttr =
               params.get(AttributeId.numElements);
           if(numElementsAttr != null) {
               numElements = (Integer) numElementsAttr.getAttrValue();
           }
        }
        // A requested count of 0 returns an empty map without contacting the router. The default
        // of -1 sends no count, so the router's own limit applies.
        if(numElements == 0) {
            return clientSortedStats;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        SEMPProtocolResponse response = null;

        if (clientName == null)
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        else
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);

        if (type != null) {
            if (type.equalsIgnoreCase("backup")) 
                document.getRpc().getShow().getClient().addNewBackup();
            else if (type.equalsIgnoreCase("internal"))
                document.getRpc().getShow().getClient().addNewStatic();
            else if (type.equalsIgnoreCase("primary"))
                document.getRpc().getShow().getClient().addNewPrimary();
        }

        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }

        if (vpnName != null)
            document.getRpc().getShow().getClient().setVpnName(vpnName);

        // The sorted-stats element takes the place of the detail or stats elements used by the
        // other client queries.
        document.getRpc().getShow().getClient().addNewSortedStats();
        
        // An empty or missing stats list omits stats-to-show, so the router picks its default
        // columns.
        if(statsToShow != null && statsToShow.length() > 0) {
            document.getRpc().getShow().getClient().setStatsToShow(
                    statsToShow.toString());
        }
        
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            // A sort order needs both the sort-by element and the joined keyword list.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(
                    statsToSortBy.toString());
        }
        if (clearHighWaterMarks != false) {
            // Only a true flag adds the clear element, and that element has no value.
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }

        ClientSortedStatsSEMPParser parser = null;
        try {
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The map is filled by the parser, and the response object itself is not used.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        return parser.getSortedStats();
        
    }

    /**
     * Lists JMS connection factories for one page or for every match, naming each one under its
     * VPN's JNDI store. When a NameMsgVpnPagingFilter is passed, the method moves it on to the
     * next cursor before returning.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {

        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;

        if (params != null) {
           // A paging filter takes precedence. When one is present, the name and VPN patterns come
           // from it and the plain name and msgVpnName parameters are ignored.
           Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
           if (filterAttr != null) {
               // The values read from the filter are the cursor left by the previous call. On a
               // first call, they are whatever the caller set.
               pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
               nameIndex = pageFilter.getNameIndex();
               vpnIdIndex = pageFilter.getVpnIdIndex();
               count = pageFilter.getCount();
               jndiName = pageFilter.getNamePattern();
               vpnName = pageFilter.getVpnPattern();
           } else {
              Attribute jndiNameAttr = params.get(AttributeId.name);
              if (jndiNameAttr != null)
                  jndiName = (String) jndiNameAttr.getAttrValue();

              Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
              if (vpnNameAttr != null)
                  vpnName = (String) vpnNameAttr.getAttrValue();
           }
        }

        // A count of 0 means the previous page was the last one, so no request is sent and an
        // empty list is returned.
        if (count == 0)
            return cfs;

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        
        // A null or empty JNDI name becomes the "*" wildcard, and an empty VPN pattern is left out
        // so every VPN matches.
        if (jndiName == null || jndiName.length() == 0) 
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        else
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        // The following cursor is sent only when both a non-empty name index and a non-negative
        // VPN id are known. Otherwise the listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        // -1 sends no count, so the router's own limit applies. A positive count sets the page
        // size.
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }
        JNDIObjectSAXParser parser = null;
        try {
            // A new JNDIObjectSAXParser is made for each call and parses the reply into a
            // JNDIObjectList.
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                        document, parser), "RetrieveJMSConnectionFactories");

        JNDIObjectList objectList = parser.getObjectList();
        // A null list and an empty one both give an empty result.
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();

                AttributeList attrs = new AttributeList();
                // The JNDI name and VPN name form the attribute list that later names the factory.
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // Each JNDI object is named under its VPN's JNDI store, whose only naming
                // attribute is the VPN DN. The object's own name and VPN attributes then form its
                // RDN.
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                // The JNDI store DN is built under the router, with the VPN DN as its attribute.
                DistinguishedName jndiStoreDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn,
                        com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                
                // The DN's first naming pair is added back into the attribute list, so the
                // returned details carry the naming attribute as well as the DN.
                attrs.add(dn.getRDN().getAVA(0));
                
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);   
                
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        // The filter is updated in place so the caller can ask for the next page. A response
        // document supplies the next cursor. Without one, the cursor is cleared and a positive
        // count is set to 0, which makes the next call return empty at once.
        if (pageFilter != null) {
            // When a response document is present, it is read as an RpcDocument, and its index
            // params become the cursor for the next call.
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                // The next cursor is read from the index params of the returned document, which is
                // cast to RpcDocument and not to the reply type used elsewhere.
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory()
                        .getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory()
                        .getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }

        return cfs;
    }

    /**
     * Works like getJMSConnectionFactories but lists JMS topics, and adds each topic's physical
     * name from its global properties.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {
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
           } else {
              Attribute jndiNameAttr = params.get(AttributeId.name);
              if (jndiNameAttr != null)
                  jndiName = (String) jndiNameAttr.getAttrValue();

              Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
              if (vpnNameAttr != null)
                  vpnName = (String) vpnNameAttr.getAttrValue();
           }
        }

        if (count == 0)
            return topics;

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        
        if (jndiName == null || jndiName.length() == 0) 
            document.getRpc().getShow().getJndi().getTopic().setName("*");
        else
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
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
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                        document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = (JNDIObject) it.next();

                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // Topics report their physical name from the "physical-name" global property, with
                // a null value when the property is absent.
                String physicalNameStr = obj.getGlobalPropertyList().
                        getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName,
                            NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

                DistinguishedName dn = createDN(jndiStoreDn,
                        com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                
                attrs.add(dn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                topics.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        // This is the same cursor update as for connection factories, except that the count is
        // forced to 0 whenever no response document comes back.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic()
                        .getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic()
                        .getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return topics;
    }

    /**
     * Follows the same flow as getJMSTopics for JMS queues, including the physical name and the
     * cursor update.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {

        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

        int count;
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // count is set to -1 here, giving the same no-count default as the other JNDI retrievals.
        count = -1;

        if (params != null) {
           Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
           if (filterAttr != null) {
               pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
               nameIndex = pageFilter.getNameIndex();
               vpnIdIndex = pageFilter.getVpnIdIndex();
               count = pageFilter.getCount();
               jndiName = pageFilter.getNamePattern();
               vpnName = pageFilter.getVpnPattern();
           } else {
              Attribute jndiNameAttr = params.get(AttributeId.name);
              if (jndiNameAttr != null)
                  jndiName = (String) jndiNameAttr.getAttrValue();

              Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
              if (vpnNameAttr != null)
                  vpnName = (String) vpnNameAttr.getAttrValue();
           }
        }

        if (count == 0)
            return queues;

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        
        if (jndiName == null || jndiName.length() == 0) 
            document.getRpc().getShow().getJndi().getQueue().setName("*");
        else
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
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
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                        document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = (JNDIObject) it.next();

                AttributeList attrs = new AttributeList();

                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // Queues report physical-name the same way topics do.
                String physicalNameStr = obj.getGlobalPropertyList().
                        getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName,
                            NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn,
                        com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn,
                        com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                
                attrs.add(dn.getRDN().getAVA(0));
                
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                queues.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        // This is the same cursor update as for topics. With no response document, the cursor is
        // cleared and paging ends.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue()
                        .getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue()
                        .getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return queues;
    }
    
    /**
     * Lists RADIUS servers across all profiles that match profileName, optionally only those with
     * a given index, and names each one under its RADIUS profile DN.
     */
    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {

        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        int index = -1;
        String profileName = null;

        if (params != null) {
           // index must hold an Integer, which is unboxed, and profileName must hold a String.
           Attribute indexAttr = params.get(AttributeId.index);
           if (indexAttr != null)
               index = ((Integer) indexAttr.getAttrValue()).intValue();

           Attribute profileNameAttr = params.get(AttributeId.profileName);
           if (profileNameAttr != null)
               profileName = (String) profileNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        // Without a profile name, every RADIUS profile is queried with the "*" wildcard.
        if (profileName != null)
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        else
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");

        SEMPProtocolResponse response = m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document),
                                "RetrieveRadiusServers");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDocument.getRpcReply().getRpc().getShow()
                .getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {

                // Servers sit directly under each profile element.
                RadiusProfileType profileType =
                        replyDocument.getRpcReply().getRpc().getShow()
                        .getRadiusProfile().getRadiusProfileArray(c);

                int numServers = profileType.sizeOfRadiusServerArray();

                if (numServers > 0) {

                    // An index below 0, which is the default when no index parameter is given,
                    // returns every server. Otherwise only servers with exactly that index are
                    // returned, across all matching profiles.
                    for (int i = 0; i < numServers; i++) {
                        /*
                         * return everything if index is unspecified (-1) or
                         * just the server with the specified index
                         */
                        if ( (index < 0) ||
                            (index == profileType.getRadiusServerArray(i).getIndex()) ) {

                            AttributeList attrList = new AttributeList();

                            attrList.add(AttributeId.ipPort, profileType.
                                         getRadiusServerArray(i).getIpPort());
                            // The index is boxed as Integer, so the returned value has the same
                            // type as the parameter.
                            attrList.add(AttributeId.index, new Integer(
                                         profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            // The profile DN is named by its name attribute under the router. The
                            // server DN is then built from the server's own attribute list.
                            DistinguishedName profileDn = createDN(routerDn,
                                    com.dorlavan.im.objects.router.RadiusProfile.class,
                                    AttributeId.name, profileType.getProfileName());

                            DistinguishedName dn = createDN(profileDn,
                                    com.dorlavan.im.objects.router.RadiusServer.class, attrList);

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
     * Follows the same flow as getRadiusServers for LDAP profiles. Here the servers sit one level
     * deeper, under an ldap-servers element, and each carries four status values.
     */
    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {

        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        int index = -1;
        String profileName = null;

        if (params != null) {
           Attribute indexAttr = params.get(AttributeId.index);
           if (indexAttr != null)
               index = ((Integer) indexAttr.getAttrValue()).intValue();

           Attribute profileNameAttr = params.get(AttributeId.profileName);
           if (profileNameAttr != null)
               profileName = (String) profileNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();

        if (profileName != null)
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        else
            document.getRpc().getShow().getLdapProfile().setProfileName("*");

        SEMPProtocolResponse response = m_protocolAdapter
                .sendAction(new SEMPProtocolRequest(document),
                                "RetrieveLdapServers");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow()
                .getLdapProfile().sizeOfLdapProfileArray();

        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {

                LdapProfileType profileType =
                        replyDocument.getRpcReply().getRpc().getShow()
                        .getLdapProfile().getLdapProfileArray(c);

                // The servers here sit inside the getLdapServers wrapper, whereas RADIUS servers
                // are direct children of their profile.
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();

                if (numServers > 0) {

                    // This uses the same index rule as RADIUS: below 0 returns all servers,
                    // anything else matches one index in each matching profile.
                    for (int i = 0; i < numServers; i++) {
                        /*
                         * return everything if index is unspecified (-1) or
                         * just the server with the specified index
                         */
                        if ( (index < 0) ||
                            (index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) ) {

                            AttributeList attrList = new AttributeList();

                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().
                                         getLdapServerArray(i).getLdapUri());
                            attrList.add(AttributeId.index, new Integer(
                                    profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                            /* state (derived) attributes */
                            attrList.add(AttributeId.adminStatus,
                                profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
                            // Admin and bind status each come with their last error, and all four
                            // values are taken as returned.
                            attrList.add(AttributeId.adminLastErr,
                                    profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                            attrList.add(AttributeId.bindStatus,
                                    profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
                            attrList.add(AttributeId.bindLastErr,
                                    profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                            attrList.add(AttributeId.profileName, profileType.getProfileName());
                            
                            DistinguishedName profileDn = createDN(routerDn,
                                    com.dorlavan.im.objects.router.LdapProfile.class,
                                    AttributeId.name, profileType.getProfileName());

                            DistinguishedName dn = createDN(profileDn,
                                    com.dorlavan.im.objects.router.LdapServer.class, attrList);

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
     * Lists memory slot infos from show memory, optionally keeping only the slot whose name
     * matches exactly.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {
        // response format: Rpc.Show.Memory.SlotInfos

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        // Slot infos are named under the memory config object, which takes no naming attributes.
        DistinguishedName parentDn = createDN(routerDn,
                com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

        String name = null;

        if (params != null) {
           Attribute profileNameAttr = params.get(AttributeId.name);
           if (profileNameAttr != null)
               name = (String) profileNameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();

        // The query carries no slot name, so the filtering happens in the loop below.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                        document), "RetrieveMemorySlotInfos");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory()
                    .getSlotInfos().sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                        replyDocument.getRpcReply().getRpc().getShow()
                        .getMemory().getSlotInfos().getSlotInfoArray(i);

                // The name filter is applied here, not in the SEMP request. The router returns
                // every slot and non-matching ones are dropped. A reply without slot infos gives
                // an empty list.
                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    // nabBufferLoadFactor is boxed as a Long.
                    attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(
                            info.getNabBufferLoadFactor()));

                    DistinguishedName dn = createDN(parentDn,
                            com.dorlavan.im.objects.router.MemorySlotInfo.class,
                            attrList);

                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        } 
        return slotInfos;
    }
        
    /**
     * Builds one CircuitPack entry per slot of each fabric from show hardware. Each is named
     * through three EquipmentHolder levels: the chassis-level holder, the fabric and the slot.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn,
            AttributeList params)
        throws IMException {
        // response format: Rpc.Show.Hardware.Fabric[].Slot[]

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        // The top holder takes no naming attributes, as with the memory config parent.
        DistinguishedName parentDn = createDN(routerDn,
                com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                        document), "RetrieveCircuitPackSummaryInfos");

        RpcReplyDocument replyDocument =
                (RpcReplyDocument) response.getDocument();

        // A reply with no fabrics yields an empty list.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo =
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            AttributeList attrList = new AttributeList();

            // Fabrics are named by their fabric number cast to int.
            attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber())); 
            // The fabric holder is named by its fabric number under the chassis holder.
            DistinguishedName fabricDn = createDN(parentDn,
                    com.dorlavan.im.objects.router.EquipmentHolder.class,
                    attrList);
   

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            
            for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
                attrList = new AttributeList();
                // Slot holders are numbered by their 1-based position in the reply, not by the
                // reported slot number. For example, the third slot element gets id 3 whatever its
                // slotNumber says.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
                DistinguishedName slotDn = createDN(fabricDn,
                        com.dorlavan.im.objects.router.EquipmentHolder.class,
                        attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = 
                    fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();
                // slotNum carries the slot number as reported, separate from the positional id
                // used in the DN.
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                // When there is no card type, the NIC info is reported as the circuit-pack type.
                if (slotInfo.isSetCardType()) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                } else {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }

                // The product number is optional per slot and is reported as null when absent.
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                } else {
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }

                // The circuit-pack DN is made from its own attribute list under the slot holder.
                DistinguishedName circuitPackDn = createDN(slotDn,
                            com.dorlavan.im.objects.router.CircuitPack.class, attrList);

                attrList.add(circuitPackDn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            } 
        }

                         
        return slotInfos;
    }    
    
    /**
     * Lists the remote message VPNs of bridges that match the name, type and local VPN filters,
     * one page at a time when a VpnBridgePagingFilter is given. All reply handling is done by
     * RemoteMessageVPNSEMPParser.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(
            DistinguishedName routerDN, AttributeList params)
        throws IMException {

        // response format: Rpc.Show.Bridge.Bridges.Bridge.RemoteMsgVpns.RemoteMsgVpn
        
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
               if (bridgeNameAttr != null)
                   bridgeName = (String) bridgeNameAttr.getAttrValue();
             
               Attribute typeAttr = params.get(AttributeId.redundancyType);
               if (typeAttr != null)
                   type = (String) typeAttr.getAttrValue();

               Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
               if (localVpnNameAttr != null)
                   vpnName = (String) localVpnNameAttr.getAttrValue();
           }
        }

        // A count of 0 from the paging filter returns an empty list without contacting the router.
        if (count == 0)
            return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        
        // A null or empty bridge name becomes the "*" pattern.
        if (bridgeName == null || bridgeName.length() == 0) 
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        // Type matching ignores case. "Backup" selects backup bridges, and any other non-null type
        // selects primary. A null type adds neither, so both are listed.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) 
                document.getRpc().getShow().getBridge().addNewBackup();
            else
               document.getRpc().getShow().getBridge().addNewPrimary();
        }

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        // The following-bridge cursor needs all three parts: a non-empty name, a non-negative
        // local service id and a non-empty type index. The type index picks the backup or primary
        // form of the cursor.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 &&
                typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        // As in the other paged queries, a positive count sets the page size and -1 sends none.
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        // The detail element selects the remote-VPN records instead of stats.
        document.getRpc().getShow().getBridge().addNewDetail();

        RemoteMessageVPNSEMPParser parser = null;
        try {
            // The page filter goes to the parser. This method does not update it after the
            // request, unlike the JNDI retrievals.
            parser = new RemoteMessageVPNSEMPParser(routerDN, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser consumes the reply, and the response object is not used.
        m_protocolAdapter.
                sendAction(new SEMPProtocolRequest(document, parser),
                "RetrieveRemoteVPNs");

        return parser.getRemoteVpns();
    }

    /**
     * Sends the same bridge query as getRemoteMessageVpns, with stats in place of detail, and
     * returns what MessageVPNBridgeStatsSEMPParser builds.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(
            DistinguishedName routerDN, AttributeList params)
        throws IMException {
        // response format: Rpc.Show.Bridge.Bridges.Bridge.SummaryStats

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
               if (bridgeNameAttr != null)
                   bridgeName = (String) bridgeNameAttr.getAttrValue();
             
               Attribute typeAttr = params.get(AttributeId.redundancyType);
               if (typeAttr != null)
                   type = (String) typeAttr.getAttrValue();

               Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
               if (localVpnNameAttr != null)
                   vpnName = (String) localVpnNameAttr.getAttrValue();
           }
        }

        // A count of 0 ends paging before any request is sent, as in the other paged retrievals.
        if (count == 0)
            return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        
        if (bridgeName == null || bridgeName.length() == 0) 
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) 
                document.getRpc().getShow().getBridge().addNewBackup();
            else
               document.getRpc().getShow().getBridge().addNewPrimary();
        }

        if (vpnName != null && vpnName.length() > 0)
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 &&
                typeIndex != null && typeIndex.length() > 0) {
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

        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            // This builds the same bridge query as getRemoteMessageVpns, but asks for stats
            // instead of detail, and the stats parser receives the page filter.
            parser = new MessageVPNBridgeStatsSEMPParser(routerDN, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.
                sendAction(new SEMPProtocolRequest(document, parser),
                "RetrieveMessageVPNBridgeSummaryStats");

        return parser.getVpnBridgeStats();
    }

    
    /**
     * Requests stats for the message VPNs that match the name, or "*", and returns the list that
     * MessageVPNStatsSEMPParser builds. No paging is used.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDN,
            AttributeList params)
        throws IMException {

        String vpnName = null;

        if (params != null) {
           Attribute nameAttr = params.get(AttributeId.name);
           if (nameAttr != null)
               vpnName = (String) nameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterv6_1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        
        // A null or empty VPN name becomes the "*" wildcard.
        if (vpnName == null || vpnName.length() == 0) 
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        else
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);

        // stats is the only element added besides the VPN name.
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDN, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.
                sendAction(new SEMPProtocolRequest(document, parser),
                "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }

    /**
     * This public wrapper over createDN lets other classes name objects under this router.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                         Class<?> subordinateObjClass,
                                         AttributeList attrList) throws
            MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * This single-attribute form names the child by one id and value, as getRadiusServers does for
     * profile DNs.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                         Class<?> subordinateObjClass,
                                         AttributeId attrId,
                                         Object attrValue) throws
            MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

}
