package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.RpcDocument;

/**
 * Router object for the tr_d36m1 SEMP adapter. It extends JSEMPObject and implements the router
 * interface from com.dorlavan.im.objects.router. Its metadata covers child objects,
 * attributes and actions, and comes from InitializeMeta below.
 */
@SuppressWarnings("unused")
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    /**
     * Builds and returns a new ManagedObjectMetadata on every call: child mappings first, then
     * attributes, then actions. The deprecation warning is suppressed because the method uses the
     * boxing constructors new Integer(...) and new Boolean(...). Several attribute types come from
     * throwaway RpcDocument instances rather than Java defaults, so the generated schema classes
     * must have the elements probed here.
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

        // Each nbMappings row above has five slots: the mapping name, the child interface class,
        // the child's id attribute, an Integer or null, and a DN generator or null. Only 5 and 1
        // appear as Integer values; MateRouter and MQTTSession are the rows with 1. The
        // LoggingConfig row ends in a trailing comma, which Java allows in an array initializer,
        // so it still has exactly five elements. The rows are registered under the router
        // interface class, not under this adapter class.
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
        // This document is only a probe for a schema type; the name value itself is never handed
        // to the metadata. Without a value, xgetName() on the new hostname element would return
        // null, and schemaType() on the next line would throw a NullPointerException.
        doc.addNewRpc().addNewHostname().setName(" ");  // Space for a non-null value.
        // The hostname attribute carries the schema type of the rpc's hostname name element
        // instead of a Java default value, so its type follows the generated SEMP schema classes.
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
        // Hostname is registered as a dependency of this flag for REPLACE modifications only.
        // Other operators add no dependency here.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);

        // Similarly for resetting the hostname.
        attrMeta = newAttributeMetadata(
                AttributeId.deferHostnameSetToDefaultChange,
                4,
                new Boolean(false));
        // Unlike deferHostnameChange, this flag is added with no dependency on hostname.
        meta.add(attrMeta);

        // If the change is deferred, the new value is defined by the "deferredHostname"
        // attribute.
        meta.add(newAttributeMetadata(
                AttributeId.deferredHostname,
                2));

        // The router name.
        doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // A fresh document is created so the router name probe doesn't share an rpc with the
        // hostname probe. The space gives the element a value, so xgetName() is not null.
        doc.addNewRpc().addNewRouterName().setName(" ");  // Space for a non-null value.
        // The router name takes its type from the schema, as hostname does.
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
        // As with the hostname flag, router name is a dependency only for REPLACE.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        
        // Similarly for resetting the router name.
        attrMeta = newAttributeMetadata(
                AttributeId.deferRouterNameSetToDefaultChange,
                4,
                new Boolean(false));
        // This set-to-default flag gets no dependency, matching the hostname one.
        meta.add(attrMeta);

        // This holds the router name applied when the change is deferred, and pairs with
        // deferRouterNameChange above.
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
        // The timezone label and date attributes below use the same AttributeIds that the setClock
        // action takes as its arguments further down.
        meta.add(attrMeta);
        
        // The timezone label.
        attrMeta = newAttributeMetadata(
                AttributeId.timezoneLabel,
                6);
        meta.add(attrMeta);

        // The clock (date).
        attrMeta = newAttributeMetadata(
                AttributeId.date,
                2);
        // The date is registered with the same argument as the timezone offset. The timezone label
        // is registered differently, with 6 instead of 2.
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
        // Power redundancy status is registered with the same argument as platform and system
        // type.
        meta.add(newAttributeMetadata(
                AttributeId.powerRedundancyStatus,
                258));
        // The count of operating power supplies is registered like the power redundancy status
        // above.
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
        // The routing interface enabled state uses 2, while the routing interface itself uses 326.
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
        // This reuses the router name document and adds a redundancy element to that same rpc.
        // setVrid gives the vrid element a value so xgetVrid() returns an object whose
        // schemaType() can be read. The number 100 is not passed to the metadata; only the type
        // is.
        type = doc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // VRRP VRID is the third attribute typed from the schema, after hostname and router name.
        // It is registered with 70 rather than 38.
        attrMeta = newAttributeMetadata(
                AttributeId.vrrpVrid,
                70,
                type);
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

        // The mate's summary priority and its per-component priorities, registered the same way as
        // our own vrrpPriority above.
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

        // The activity status summary and its breakdowns through activityStIntRedundancy are all
        // registered with the same argument, 2.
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


        // The SMRP database build and sync fields are sub-parts of activityStatusSmrp above.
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

        // The message spool status summary and its individual readiness and key fields, all
        // registered with 2.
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

        // Mismatch fields covering the CSMP VRID IP addresses and the disk WWN, registered like
        // the spool status fields.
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
        // The management port is registered with the same argument as the management IP address.
        meta.add(newAttributeMetadata(AttributeId.mgmtPort,
                                      2));
        // The management password and username use 6, not the 2 used for the address and port.
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword,
                                      6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername,
                                      6));
        
        // Session connection settings, defaulted from HTTPChannelProperties.
        HTTPChannelProperties props = new HTTPChannelProperties();

        // Connection defaults are read once from this HTTPChannelProperties instance while the
        // metadata is built. Each default is the integer stored under the quoted key. The names of
        // the timeout and interval keys mark their values as milliseconds.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout,
        							  38,
                                      props.getIntegerProperty("connectTimeoutInMillis")));
        // The read timeout default comes from readTimeoutInMillis. The backup and
        // gatherDiagnostics actions below reuse this AttributeId as an argument.
        meta.add(newAttributeMetadata(AttributeId.readTimeout,
        							  38,
                                      props.getIntegerProperty("readTimeoutInMillis")));
        // The retry count default comes from reconnectRetries. Unlike the other keys read here,
        // this key carries no time unit.
        meta.add(newAttributeMetadata(AttributeId.connectionRetries,
        							  38,
                                      props.getIntegerProperty("reconnectRetries")));
        // The retry interval default comes from reconnectRetryWaitInMillis. This attribute keeps
        // the reconnect key's value, in milliseconds.
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval,
                                      38,
                                      props.getIntegerProperty("reconnectRetryWaitInMillis")));
        // The keep-alive interval default comes from keepAliveIntervalInMillis, in milliseconds.
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                                      38,
                                      props.getIntegerProperty("keepAliveIntervalInMillis")));
        // This defaults to the shared NullAttributeValue.onlyInstance rather than a Java null. The
        // same instance is the default for localHost and localNetworkInterface below.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties,
                                      70,
                                      NullAttributeValue.onlyInstance));

        // Create some convenience metadata for sessions.
        meta.add(newAttributeMetadata(AttributeId.localHost,
                70,
                NullAttributeValue.onlyInstance));
        // Like localHost, this defaults to the shared NullAttributeValue instance and is
        // registered with 70.
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface,
                70,
                NullAttributeValue.onlyInstance));

        // set the clock (by setting the date and time zone) as a single command.        
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        // setClock takes the date and the timezone label as arguments of a single action, keyed by
        // the same AttributeIds as the router attributes. The date is registered with true and the
        // timezone label with false.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        // Nothing else is attached to setClock, so the timezone offset is not one of its
        // arguments.
        meta.add(actionMeta);
        

        // retrieve supported time zones        
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        // This action has no argument metadata.
        meta.add(actionMeta);

        // shut down the redundancy 
        actionMeta = new ActionMetadata("shutdownRedundancy");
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
        // backup takes readTimeout as its only argument, using the three-argument form with false,
        // false.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        
        // to perform a reload config operation
        actionMeta = new ActionMetadata("reload");
        // reload takes configFile. Its third flag is true, where backup's is false.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.configFile, false, true));
        // configFile is used only here; it is not registered as a router attribute above.
        meta.add(actionMeta);
        
        // GetProtocolMsgCount
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        
        // Reset Protocol Msg Count
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));
        
        // Get Cache Cluster
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        // The retrieve actions from here to the JMS ones use the three-argument
        // ActionAttributeMetadata form with false, false. The later retrieve actions use the
        // two-argument form.
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        
        // Get Cache Instance
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        // RetrieveCacheInstances and RetrieveCacheInstanceRemoteInfos take the same four arguments
        // in the same order.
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
        // RetrieveClientSortedStats below starts with these same four arguments and adds four
        // more.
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
        // The three JMS retrieve actions all take name, msgVpnName and nameMsgVpnPagingFilter.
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


        // RetrieveRadiusServers and RetrieveLdapServers both take index and profileName, each with
        // false.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        

        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        

        // This action takes only the name argument.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);


        // This action takes no arguments.
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);


        // RetrieveRemoteVPNs and RetrieveMessageVPNBridgeSummaryStats take the same four arguments
        // in the same order.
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


        // This action takes only the name argument, as RetrieveMemorySlotInfos does.
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);


        // Shutdown routing
        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        

        // no shutdown routing
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);


        // clear the no-subscription-match logs
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        // The action is registered under this exact string, ActionName suffix included.
        meta.add(actionMeta);


        // Gather Diagnostics
        actionMeta = new ActionMetadata("gatherDiagnostics");
        // gatherDiagnostics takes daysOfHistory and reuses the readTimeout AttributeId, both with
        // false.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);


        // Change Current User Password
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // Both the user and password arguments are registered with true.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);


        // Add Kerberos Key
        actionMeta = new ActionMetadata("addKerberosKey");
        // addKerberosKey takes fileName with true and index with false. deleteKerberosKeytab below
        // takes index with true.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actionMeta);


        // Delete Kerberos Keytab
        actionMeta = new ActionMetadata("deleteKerberosKeytab");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actionMeta);


        // Get Supported Cipher Suite
        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actionMeta);


        // Get Default Cipher Suite
        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);


        // clearLogsRestErrorResponses
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));


        // RetrieveRestConsumer
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        // RetrieveRestConsumer and RetrieveRestQueueBinding each begin with their own paging
        // filter, followed by msgVpnName, restDeliveryPointName and name.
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
        // The three REST summary stats actions take only msgVpnName.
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
                
        // The metadata returned holds everything registered above; nothing is cached in this
        // method.
        return meta;
    }
}
