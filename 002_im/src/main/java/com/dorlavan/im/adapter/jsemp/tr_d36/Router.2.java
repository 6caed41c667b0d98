package com.dorlavan.im.adapter.jsemp.tr_d36;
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
import sempSchemaTrD36.RpcDocument;

/**
 * Router object for the tr_d36 SEMP schema. The static InitializeMeta builds its metadata in three
 * parts: the child object mappings, the router's own attributes with their flag values and
 * defaults, and the actions with their parameters.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    /**
     * The factory method to create the meta-data for the object
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Child mapping table, one row per child object type. Each row is positional: the
        // "<Type>-Router" name, the child's interface class, the attribute id that identifies it,
        // an Integer that is null in most rows and otherwise 5 or 1, and a DN generator or null.
        // The rows are plain Object arrays, so the compiler checks neither column order nor column
        // types. A swapped or missing column shows up only at run time, when meta.add reads the
        // row. The DN generators differ from row to row. User builds from two attributes, user and
        // userType. MQTTSession passes name and mqttVirtualRouter where other rows pass one
        // attribute. ServiceConfig is the only row that passes false ahead of its attribute list.
        // The two ACL topic log rows each get their own ACLTopicLogDNGenerator instance.
        final Object [][] nbMappings = new Object[][] {
                new Object[] {"CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                new Object[] {"User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5),  new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType })},
                new Object[] {"Session-Router", com.dorlavan.im.objects.router.Session.class, AttributeId.managementSessionId, null,  new AttributeDNGenerator(AttributeId.managementSessionId)},
                new Object[] {"MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null},
                new Object[] {"Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null},
                new Object[] {"CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null},
                new Object[] {"UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null},
                new Object[] {"NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5),  new AttributeDNGenerator(AttributeId.ipAddress)},
                new Object[] {"RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, AttributeId.dnsConfigId, null, null},
                new Object[] {"Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null,  new AttributeDNGenerator(AttributeId.diskNumber)},
                new Object[] {"EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null,  new AttributeDNGenerator(AttributeId.interfaceId)},
                new Object[] {"LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5),  new AttributeDNGenerator(AttributeId.interfaceId)},
                new Object[] {"ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator( false, new AttributeId[] {AttributeId.serviceName})},
                new Object[] {"ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, AttributeId.serviceProfileId, null, null},
                new Object[] {"ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class, AttributeId.clientUsernameProfileId, null, null},
                new Object[] {"Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null,  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null,  new MessageVPNDNGenerator()},
                new Object[] {"MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null},
                new Object[] {"Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null},
                new Object[] {"MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null},
                new Object[] {"MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null},
                new Object[] {"MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5),  new MsgVpnBridgeDNGenerator()},
                new Object[] {"SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.topic})},
                new Object[] {"ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null},
                new Object[] {"ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null},
                new Object[] {"MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator()},
                new Object[] {"ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.topic})},
                new Object[] {"NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator()},
                new Object[] {"ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator()},
                new Object[] {"ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator()},
                new Object[] {"ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator()},
                new Object[] {"LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null},
                new Object[] {"ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null},
                new Object[] {"ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator()},
                new Object[] {"SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null},
                new Object[] {"SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null,  new AttributeDNGenerator(AttributeId.fileName)},
                new Object[] {"EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null},
                new Object[] {"BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null},
                new Object[] {"CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null},
                new Object[] {"KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null,  new AttributeDNGenerator(AttributeId.fileName)},
                new Object[] {"KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null,  new AttributeDNGenerator(AttributeId.kerberosKeytabIndex)},
                new Object[] {"XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null,  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.xid})},
                new Object[] {"RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null},
                new Object[] {"RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null},
                new Object[] {"RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId, new Integer(1),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name, AttributeId.mqttVirtualRouter})},
                new Object[] {"TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null}
        };
        // The router's own interface class is registered together with the mapping table, before
        // any attribute or action is added.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);
        AttributeMetadata attrMeta;
        // Each attribute is created and then added. The second argument is a flag value passed
        // through unchanged, so an entry copied from another carries that entry's flag exactly.
        // Two attributes with the same flag value differ only in the optional third argument.
        attrMeta = newAttributeMetadata(AttributeId.routerId, 0);    
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.alarmsR1, 258);
        meta.add(attrMeta);
        // A throwaway document supplies the schema type of the hostname value
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The name is set to a one-space placeholder only so that the name element exists.
        // XMLBeans' xgetName returns null for an absent element, and schemaType() would then
        // throw. The placeholder value itself is never read.
        document.addNewRpc().addNewHostname().setName(" ");
        // The type comes from the schema's definition of the name element, so the hostname
        // attribute follows the tr_d36 schema without a hard-coded type. A schema change reaches
        // this attribute with no edit here.
        SchemaType type = document.getRpc().getHostname().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.hostname, 38, type);
        meta.add(attrMeta);
        // Defaults to false. The dependency below links it to hostname for REPLACE operations
        // only.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);
        // Unlike deferHostnameChange, this flag gets no dependency on hostname. The same holds for
        // deferRouterNameSetToDefaultChange.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredHostname, 2);
        meta.add(attrMeta);
        // A fresh document for routerName, using the same placeholder step as for hostname. This
        // document is kept and reused below to read the vrid type.
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        type = document.getRpc().getRouterName().xgetName().schemaType();
        // routerName takes the same flag value as hostname, with its schema type read from the
        // routerName element.
        attrMeta = newAttributeMetadata(AttributeId.routerName, 38, type);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mirrorHostname, 2);
        meta.add(attrMeta);
        // Mirrors deferHostnameChange: false by default, and linked to routerName for REPLACE.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4,  new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4,  new Boolean(false));        
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredRouterName,2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredMirrorHostname, 2);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.uptime, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.version, 2);
        meta.add(attrMeta);
        // One of the few attributes with a true default.
        attrMeta = newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.platform, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.powerRedundancyStatus, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.operationPowerSupplies, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.systemType, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingInterface, 326);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.totNumConflictDestinations, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.configStatus, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.redundancyStatus, 2);
        meta.add(attrMeta);
        // autoRevert defaults to false.
        attrMeta = newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.redundancyMode, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mateRouterName, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingIpInterfaceName, 2);
        meta.add(attrMeta);   
        // Reuses the routerName document. The redundancy element is added to the same rpc only so
        // that its vrid type can be read. Setting a vrid value creates the element, so xgetVrid()
        // is non-null. The document is a local and is dropped when the method returns.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        type = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        // vrid takes its type from the schema, like hostname and routerName, but with flag value
        // 70.
        attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, type);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.vrrpStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingInterfaceStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.vrrpPriority, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePrioritySummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityCspf, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityAdbHello, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityVrrp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusSummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusSmrp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntPriority, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntActivity, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchDiskWwn, 2);
        meta.add(attrMeta);
        // Management connection attributes
        attrMeta = newAttributeMetadata(AttributeId.mgmtIPAddress, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtPort, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtPassword, 6);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtUsername, 6);
        meta.add(attrMeta);
        // Defaults for the five connection settings are read from HTTPChannelProperties here,
        // once. Each value is fixed into its attribute metadata, so a later change to those
        // properties does not reach metadata already built. The keys are plain strings and must
        // match the names HTTPChannelProperties uses.
        HTTPChannelProperties props = new HTTPChannelProperties();
        attrMeta = newAttributeMetadata(AttributeId.connectionTimeout, 38, props.getIntegerProperty("connectTimeoutInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.readTimeout, 38, props.getIntegerProperty("readTimeoutInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionRetries, 38, props.getIntegerProperty("reconnectRetries"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionRetryInterval, 38, props.getIntegerProperty("reconnectRetryWaitInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.keepAliveInterval, 38, props.getIntegerProperty("keepAliveIntervalInMillis"));
        meta.add(attrMeta);
        // These three default to the shared NullAttributeValue.onlyInstance, an explicit null
        // value object rather than a Java null.
        attrMeta = newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        ActionMetadata actionMeta;
        // SETCLOCK
        actionMeta = new ActionMetadata("setClock");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));        
        meta.add(actionMeta);
        // RetrieveSupportedTimeZones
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
        actionMeta = new ActionMetadata("revertActivity");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("clearDataplaneStats");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("clearCSPFNeighborStats");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("backup");
        // backup accepts readTimeout, the same attribute the router defaults from
        // readTimeoutInMillis, using the three-argument form. gatherDiagnostics below takes the
        // same attribute in the two-argument form.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("reload");
        // configFile is passed (false, true), where the retrieval actions pass (false, false).
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("GetProtocolMsgCount");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("ResetProtocolMsgCount");
        meta.add(actionMeta);
        // RetrieveCacheClusters
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveCacheInstances
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveCacheInstanceRemoteInfos
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveClients
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));        
    	meta.add(actionMeta);
        // RetrieveClientSortedStats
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
        // RetrieveJMSConnectionFactories
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveJMSTopics
        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveJMSQueues
        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveRadiusServers
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        // RetrieveRadiusServers and RetrieveLdapServers take the same index and profileName
        // parameters, in the two-argument form.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        // RetrieveLdapServers
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        // RetrieveMemorySlotInfos
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        // RetrieveCircuitPackSummaryInfos
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);
        // RetrieveRemoteVPNs
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);
        // RetrieveMessageVPNBridgeSummaryStats
        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);
        // RetrieveMessageVPNSummaryStats
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        // Routing
        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
        // Logging Configuration for no subscription match
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);
        // Diagnostics
        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);
        // user and password are both passed true, as date is in setClock and index is in
        // deleteKerberosKeytab.
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        // addKerberosKey
        actionMeta = new ActionMetadata("addKerberosKey");
        // fileName is passed true and index false. deleteKerberosKeytab below passes index true.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actionMeta);
        // deleteKerberosKeytab
        actionMeta = new ActionMetadata("deleteKerberosKeytab");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actionMeta);
        // getSupportedCipherSuite
        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actionMeta);
        // getDefaultCipherSuite
        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);
        // RestErrorResponse
        actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
        meta.add(actionMeta);
        // RetrieveRestConsumer
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));        
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("GetLogRestErrorResponse");
        meta.add(actionMeta);
        // RetrieveRestDeliveryPointSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestConsumerSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestQueueBindingSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestQueueBinding
        actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));        
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("GetPlatform");
        meta.add(actionMeta);
                
        // Each call builds and returns a new ManagedObjectMetadata. Nothing is cached in this
        // method.
        return meta;
    }

}
