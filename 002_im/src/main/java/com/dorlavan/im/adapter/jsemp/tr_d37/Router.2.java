package com.dorlavan.im.adapter.jsemp.tr_d37;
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
import sempSchemaTrD37.RpcDocument;

/**
 * Router object for the tr_d37 SEMP adapter. It extends JSEMPObject and implements the generic
 * Router interface. Its metadata covers child object mappings, router attributes and the actions a
 * Router accepts.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    /**
     * Builds the complete ManagedObjectMetadata for a Router: child mappings first, then
     * attributes, then actions. Each call builds and returns a new instance, and nothing here
     * caches it.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // DNs for User children are built from user and userType, in that order. Of all the
        // mapping rows, only User-Router uses this generator.
        final ListDNGenerator attributeDNDN = new ListDNGenerator(
            new AttributeId[] { AttributeId.user, AttributeId.userType });

        // Every row has the same five positions: mapping name, child interface, the attribute
        // holding the child's id, an optional Integer, and an optional DN generator. Null in
        // either of the last two means none is given. The table is typed Object[][], so the
        // compiler checks none of these positions. A swapped or missing entry compiles cleanly and
        // only fails where the table is consumed. ServiceConfig is the only row that passes a
        // boolean to AttributeMessageVPNDNGenerator. MQTTSession is the only VPN-scoped row that
        // builds its DN from two attributes, name and mqttVirtualRouter. The subscribe and publish
        // ACL log rows use the same generator class, but each row gets its own instance.
        final Object[][] nbMappings =
            {
                { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class,
                    AttributeId.currentDataId, null, null },
                { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId,
                    new Integer(5), attributeDNDN },
                { "Session-Router", com.dorlavan.im.objects.router.Session.class,
                    AttributeId.managementSessionId, null,
                    new AttributeDNGenerator(AttributeId.managementSessionId) },
                { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class,
                    AttributeId.mateRouterId, new Integer(1), null },
                { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class,
                    AttributeId.equipmentHolderId, null, null },
                { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class,
                    AttributeId.compressConfigId, null, null },
                { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class,
                    AttributeId.userClassId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },
                { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class,
                    AttributeId.ntpServerId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.ipAddress) },
                { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class,
                    AttributeId.radiusProfileId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class,
                    AttributeId.ldapProfileId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class,
                    AttributeId.dnsConfigId, null, null },
                { "Disk-Router", com.dorlavan.im.objects.router.Disk.class,
                    AttributeId.diskId, null,
                    new AttributeDNGenerator(AttributeId.diskNumber) },
                { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class,
                    AttributeId.ethTerminationPointId, null,
                    new AttributeDNGenerator(AttributeId.interfaceId) },
                { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class,
                    AttributeId.lagTerminationPointId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.interfaceId) },
                { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class,
                    AttributeId.serviceConfigId, null,
                    new AttributeMessageVPNDNGenerator(false, new AttributeId[] { AttributeId.serviceName }) },
                { "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class,
                    AttributeId.serviceProfileId, null, null },
                { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class,
                    AttributeId.clientUsernameId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class,
                    AttributeId.clientUsernameProfileId, null, null },
                { "Client-Router", com.dorlavan.im.objects.router.Client.class,
                    AttributeId.trClientId, null,
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class,
                    AttributeId.clientProfileId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class,
                    AttributeId.msgVpnId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "VRF-Router", com.dorlavan.im.objects.router.VRF.class,
                    AttributeId.vrfId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class,
                    AttributeId.distributedCacheId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class,
                    AttributeId.aclProfileId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class,
                    AttributeId.jndiObjectSchemaId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId,
                    null,
                    new MessageVPNDNGenerator() },
                { "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class,
                    AttributeId.messageSpoolId, null, null },
                { "Queue-Router", com.dorlavan.im.objects.router.Queue.class,  AttributeId.queueId,
                    new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class,  AttributeId.topicEndpointId,
                    new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class,
                    AttributeId.cspfConfigId, null, null },
                { "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class,
                    AttributeId.memoryConfigId, null, null },
                { "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,
                    AttributeId.vpnBridgeProfileId, null, null },
                { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class,
                    AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
                { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId,
                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
                { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId,
                    null, new AttributeDNGenerator(AttributeId.name) },
                { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId,
                     null, null },
                { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId,
                 null, null },
                { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId,
                 null, new MessageVPNDNGenerator() },
                { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId,
                 new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic}) },
                { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId,
                    null, new NoSubscriptionMatchLogDNGenerator() },
                { "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId,
                    null, new ACLClientConnectLogDNGenerator() },
                { "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId,
                    null, new ACLTopicLogDNGenerator() },
                { "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId,
                    null, new ACLTopicLogDNGenerator() },
                { "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId,
                    null, null },
                { "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId,
                    null, null },
                { "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId,
                    null, new ConfigSyncDbEntryDNGenerator() },
                { "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId,
                    null, null },
                { "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId,
                    null, new AttributeDNGenerator(AttributeId.fileName) },
                { "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId,
                    null, null },
                { "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId,
                    null, null },
                { "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId,
                        null, null },
                { "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId,
                    null, new AttributeDNGenerator(AttributeId.fileName) },
                { "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId,
                    null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
                { "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId,
                    null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.xid }) },
                { "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId,
                    null, null },
                { "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId,
                    null, null },
                { "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId,
                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId,
                    new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name, AttributeId.mqttVirtualRouter }) },
                { "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId,
                    null, null },
            };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The child mappings are registered against the Router interface before any attribute or
        // action is added.
        meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);

        meta.add(newAttributeMetadata(AttributeId.routerId, 0));

        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // The hostname attribute takes its schema type from the generated XMLBeans classes. A
        // separate rpc is built only so that the hostname name element exists and its schema type
        // can be read. The text set on that element is never read back.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();
        // Both the hostname and routerName attributes receive a schema type read from a generated
        // document.
        meta.add(newAttributeMetadata(AttributeId.hostname, 38, hostnameType));

        // The default is a newly built Boolean. It is equal to Boolean.FALSE but is a different
        // object, so any comparison of defaults must use equals rather than ==.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange,
                4, new Boolean(false));
        // The hostname deferral flag carries a REPLACE dependency on hostname. The dependency is
        // attached before the metadata is added. The set-to-default flag below gets no dependency.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);

        // Same default as the flag above, but without the REPLACE dependency on hostname.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange,
            4, new Boolean(false));
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));


        // A second document is built for the router name, so its schema type comes from an rpc
        // that holds only a routerName element, as was done for the hostname.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName, 38, routerNameType));

        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));

        // Mirrors the hostname deferral: a REPLACE dependency on routerName, added before
        // registration. The set-to-default flag that follows has none.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange,
                4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange,
            4, new Boolean(false));
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));

        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));

        // The default is the shared Boolean.TRUE constant. The deferral flags above use newly
        // built Boolean objects instead.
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
        // autoRevert defaults to Boolean.FALSE.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // This reuses the router name document built above. A redundancy element is added to its
        // rpc so the schema type of the VRRP vrid can be read. Only that type is passed on, to the
        // vrrpVrid attribute below. If the document variable is reassigned between the router name
        // step and this line, the lookup runs against whichever document it then holds.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();

		// Receives the vrid schema type obtained from the router name document.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vrrpType);
		meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        
        //Mate router backup priority Attributes
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));

        //Router Level Activity Status Attributes
        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));
        
        //Redundancy level status
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));
        
        //Smrp redundancy level
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));                
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));
             
        //Internal level status
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));
        
        //MsgSpool Status Attributes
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
        
        HTTPChannelProperties props = new HTTPChannelProperties();
        // These five defaults are whatever the HTTP channel properties hold when this method runs.
        // Each key string must match its property name exactly, or the attribute is built from a
        // different lookup result.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38, props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38, props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38, props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38, props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38, props.getIntegerProperty("keepAliveIntervalInMillis")));

        // The default is the shared NullAttributeValue instance, not a Java null. The same
        // instance is used for localHost and localNetworkInterface.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70,
            NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));

        // date and timezoneLabel are also registered above as router attributes, so this action's
        // parameters share their AttributeIds. date is passed true and timezoneLabel false.
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta);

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

        actionMeta = new ActionMetadata("backup");
        // backup takes readTimeout, the same AttributeId whose attribute default comes from the
        // HTTP channel properties. This call uses the three-argument constructor.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("reload");
        // Among the actions here, reload passes true as the third argument, and configFile is used
        // by no other action.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));

        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // Takes the same four parameters, in the same order, as RetrieveCacheInstanceRemoteInfos.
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

        // Starts with the same four parameters as RetrieveClients and adds four more after them.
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

        // The three JMS retrieve actions take the same three parameters in the same order.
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

        // The RADIUS and LDAP server actions take the same two parameters, both in the
        // two-argument form.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);

        // Takes the same four parameters, in the same order, as
        // RetrieveMessageVPNBridgeSummaryStats.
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
        
        // readTimeout appears here in the two-argument form, whereas backup uses the
        // three-argument form.
        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);

        // Takes user, the same AttributeId that the User DN generator reads. Both parameters are
        // passed true.
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        
        // The Kerberos key actions identify a key by index. KerberosKeytab child DNs are built
        // from kerberosKeytabIndex, which is a different AttributeId.
        actionMeta = new ActionMetadata("addKerberosKey");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.fileName, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.index, false));
        meta.add(actionMeta);
        
		// index is passed true here but false in addKerberosKey.
		actionMeta = new ActionMetadata("deleteKerberosKeytab");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.index, true));
		meta.add(actionMeta);

        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);
        
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));

        // RetrieveRestConsumer and RetrieveRestQueueBinding both take a paging filter, msgVpnName,
        // restDeliveryPointName and name, in that order.
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("GetLogRestErrorResponse"));

        // The three REST summary stats actions take only msgVpnName.
        actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);        

        actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
        meta.add(new ActionMetadata("GetPlatform"));
        
        // The caller receives the instance built during this call.
        return meta;
    }

}
