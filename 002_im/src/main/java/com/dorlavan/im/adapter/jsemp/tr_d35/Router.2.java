package com.dorlavan.im.adapter.jsemp.tr_d35;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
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
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD35.RpcDocument;

/**
 * This is the tr_d35 SEMP adapter object for the router. It extends JSEMPObject and implements the
 * Router interface, and its metadata lists the child object mappings, router attributes and router
 * actions.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * Builds the router's metadata: its managed object mappings, attribute metadata and action metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Each row has five positional entries in the order of the header comment, so every row
        // must keep all five, with null where a column is unused. Rows with a null DN generator
        // register a child type without one. The parameter column is either null or an Integer, 5
        // in most rows and 1 for MateRouter.
        Object nbMappings[][] = {
            // mapping type, local java class, name space id, parameter, DN generator

            { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },

            { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType }) },
            { "Session-Router", com.dorlavan.im.objects.router.Session.class, AttributeId.managementSessionId, null, new AttributeDNGenerator(AttributeId.managementSessionId) },
            { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null },
            { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null },
            { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null },
            { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
            { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },
            { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
            { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, AttributeId.dnsConfigId, null, null },
            { "Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) },
            { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null,
                new AttributeDNGenerator(AttributeId.interfaceId) },
            { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5),
                new AttributeDNGenerator(AttributeId.interfaceId) },
            { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator(
                false, new AttributeId[] { AttributeId.serviceName }) },
            { "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, AttributeId.serviceProfileId, null, null },
            { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null,
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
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
            { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
            { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
            { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name) },
            { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null },
            { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null },
            { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null,
                new MessageVPNDNGenerator() },
            { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
            { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null,
                new NoSubscriptionMatchLogDNGenerator() },
            { "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null,
                new ACLClientConnectLogDNGenerator() },
            { "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null,
                new ACLTopicLogDNGenerator() },
            { "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null,
                new ACLTopicLogDNGenerator() },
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
            { "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null,
                new AttributeDNGenerator(AttributeId.fileName) },
            { "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null,
                new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
            { "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(
                new AttributeId[] { AttributeId.xid }) },
            { "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null },
            { "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null },
            { "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null }

        };

        // A new metadata object is built on each call, and nothing in this method caches it.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The mappings are registered against the Router interface rather than this adapter class,
        // and every mapping type name ends in "-Router".
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);

        // routerId is the only attribute registered with 0.
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));

        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // Schema types below are taken from elements of this tr_d35 RpcDocument. Each typed
        // attribute therefore carries the type of the matching element in this schema version, not
        // a generic string or number type.
        RpcDocument jsempDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The single space only makes the name child present, so xgetName() returns a typed
        // XmlBeans value instead of null and schemaType() can be read from it. The document is a
        // local scratch object, and only the schema type is kept.
        jsempDoc.addNewRpc().addNewHostname().setName(" ");
        // This schema type comes from the rpc hostname name element and is used only for the
        // hostname attribute.
        SchemaType stringSchemaType = jsempDoc.getRpc().getHostname().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.hostname, 38,
                stringSchemaType));

        // The defer flags get a fresh Boolean(false) value rather than the shared Boolean.FALSE
        // constant.
        AttributeMetadata attMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4,
                new Boolean(false));
        // Only a REPLACE of hostname is tied to deferHostnameChange. The set-to-default variant
        // registered next gets no dependency.
        attMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attMeta);

        // deferHostnameSetToDefaultChange defaults to false and has no dependency on hostname.
        attMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4,
                new Boolean(false));
        meta.add(attMeta);

        // deferredHostname is registered with 2, like the other deferred and mirror name
        // attributes.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));

        // This is a fresh scratch document for the routerName element. It stays in jsempDoc and is
        // reused below for the redundancy vrid, so that rpc ends up holding both children. Nothing
        // but the schema types read from it is stored.
        jsempDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        jsempDoc.addNewRpc().addNewRouterName().setName(" ");
        // routerName takes its own schema type from the router-name element and does not reuse the
        // hostname one.
        SchemaType routerNameSchemaType = jsempDoc.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName,
                38, routerNameSchemaType));

        // mirrorHostname is registered between the routerName attribute and its defer flags, with
        // 2.
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));

        attMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(
            false));
        // This mirrors the hostname pair above. A REPLACE of routerName is tied to
        // deferRouterNameChange, while deferRouterNameSetToDefaultChange gets no dependency.
        attMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attMeta);

        // deferRouterNameSetToDefaultChange defaults to false and has no dependency on routerName.
        attMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4,
                new Boolean(false));
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));

        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        // timezoneOffset, timezoneLabel and date are plain attributes here. timezoneLabel and date
        // are also the attributes of the setClock action.
        attMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attMeta);

        attMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attMeta);

        attMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.uptime, 2));

        meta.add(newAttributeMetadata(AttributeId.version, 2));

        // replaceDupClientConnection is registered with Boolean.TRUE as its value.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
        meta.add(newAttributeMetadata(AttributeId.platform, 258));

        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));

        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));

        meta.add(newAttributeMetadata(AttributeId.systemType, 258));

        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));

        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));

        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));

        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));

        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        // autoRevert is registered with Boolean.FALSE as its value.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // This reuses the document built for routerName rather than a new one. The vrid value 100
        // is only a placeholder that makes the element present so xgetVrid() yields a typed value.
        // Neither the number nor the document reaches the metadata, only the schema type does.
        jsempDoc.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        // This is the type of the redundancy vrrp-vrid vrid element and is used only for vrrpVrid.
        SchemaType shortSchemaType = jsempDoc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        attMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, shortSchemaType);
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));

        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));

        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));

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

        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));

        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

        // The five connection defaults below are read once, when this metadata is built, from a
        // new HTTPChannelProperties. Each attribute is paired by hand with a property key whose
        // name differs from it. For example, connectionRetryInterval takes
        // "reconnectRetryWaitInMillis" and connectionRetries takes "reconnectRetries", so renaming
        // either side breaks the pairing silently.
        HTTPChannelProperties httpChannelProperties = new HTTPChannelProperties();

        // connectionTimeout takes its default from "connectTimeoutInMillis".
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38,
            httpChannelProperties.getIntegerProperty("connectTimeoutInMillis")));

        // readTimeout takes its default from "readTimeoutInMillis" and is reused as an action
        // attribute by backup and gatherDiagnostics.
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38,
            httpChannelProperties.getIntegerProperty("readTimeoutInMillis")));

        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38,
            httpChannelProperties.getIntegerProperty("reconnectRetries")));

        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38,
            httpChannelProperties.getIntegerProperty("reconnectRetryWaitInMillis")));
        
        // keepAliveInterval takes its default from "keepAliveIntervalInMillis".
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38,
            httpChannelProperties.getIntegerProperty("keepAliveIntervalInMillis")));

        // These three attributes default to the shared NullAttributeValue instance rather than to
        // Java null.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));

        // Actions registered with a name only take no attribute metadata. The others list their
        // attributes in the order they are added.
        ActionMetadata actMeta = new ActionMetadata("setClock");
        // date and timezoneLabel are the same attribute ids registered on the router above. date
        // is passed true and timezoneLabel false.
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actMeta);

        actMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actMeta);

        actMeta = new ActionMetadata("releaseActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("revertActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("clearDataplaneStats");
        meta.add(actMeta);

        actMeta = new ActionMetadata("clearCSPFNeighborStats");
        meta.add(actMeta);

        actMeta = new ActionMetadata("backup");
        // readTimeout here is the same attribute id whose default comes from "readTimeoutInMillis"
        // above. backup uses the three-argument form with false, false, while gatherDiagnostics
        // passes it with the two-argument form.
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("reload");
        // reload is the only action whose attribute takes true as its third argument.
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actMeta);

        // Action names are registered as literal strings and mix leading upper and lower case.
        // Renaming one changes the name under which that action is registered.
        actMeta = new ActionMetadata("GetProtocolMsgCount");
        meta.add(actMeta);

        actMeta = new ActionMetadata("ResetProtocolMsgCount");
        meta.add(actMeta);

        // The three cache retrieval actions share name, cacheName and msgVpnName. The instance and
        // remote-info variants add clusterName and have identical attribute lists to each other.
        actMeta = new ActionMetadata("RetrieveCacheClusters");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCacheInstances");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        // RetrieveClients and RetrieveClientSortedStats begin with the same four attributes, all
        // given false, false.
        actMeta = new ActionMetadata("RetrieveClients");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        // On top of the RetrieveClients four, this action adds statsToShow, statsToSortBy,
        // clearHighWaterMarks and numElements.
        actMeta = new ActionMetadata("RetrieveClientSortedStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actMeta);

        // The three JMS retrieval actions take the same three attributes, each ending with
        // nameMsgVpnPagingFilter.
        actMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveJMSTopics");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveJMSQueues");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        // RADIUS and LDAP server retrieval take the same index and profileName pair, both passed
        // false.
        actMeta = new ActionMetadata("RetrieveRadiusServers");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveLdapServers");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actMeta);

        // RetrieveMemorySlotInfos takes only name, passed false.
        actMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actMeta);

        // RetrieveRemoteVPNs and RetrieveMessageVPNBridgeSummaryStats share the same four
        // attributes, each passed false.
        actMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actMeta);

        // RetrieveMessageVPNSummaryStats takes only name, passed false.
        actMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("shutdownRouting");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actMeta);

        actMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actMeta);

        actMeta = new ActionMetadata("gatherDiagnostics");
        // gatherDiagnostics takes daysOfHistory and readTimeout, both passed false.
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actMeta);

        // This is one of the few actions where every attribute is passed true.
        actMeta = new ActionMetadata("changeCurrentUserPassword");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actMeta);

        // index is passed false here but true in deleteKerberosKeytab, while fileName is passed
        // true.
        actMeta = new ActionMetadata("addKerberosKey");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actMeta);

        // deleteKerberosKeytab takes only index, passed true.
        actMeta = new ActionMetadata("deleteKerberosKeytab");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actMeta);

        actMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actMeta);

        actMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actMeta);

        // REST messaging actions
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));

        // RetrieveRestConsumer and RetrieveRestQueueBinding differ only in their first attribute,
        // which is the paging filter. Both then take msgVpnName, restDeliveryPointName and name.
        actMeta = new ActionMetadata("RetrieveRestConsumer");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        // GetLogRestErrorResponse is registered with a name only and takes no attributes.
        meta.add(new ActionMetadata("GetLogRestErrorResponse"));

        // The three REST summary stats actions each take only msgVpnName.
        actMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        return meta;
    }
}
