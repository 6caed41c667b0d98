package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;

/**
 * Router managed object. InitializeMeta builds the managed object metadata for the
 * router: the child object mappings, the router attributes and their flags, and the
 * actions with their attributes.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
/**
 * Builds and returns a new ManagedObjectMetadata on every call. It registers, in order, the child
 * mappings, the router attributes with their flags and defaults, and the router actions with the
 * attributes each one takes.
 */
private static ManagedObjectMetadata InitializeMeta() {
		// Each row holds five entries in a fixed order: the name, the child interface class, the
		// id attribute of that child, an Integer or null, and a DN generator or null. meta.add
		// receives the whole table at once, so every row must keep this shape and order.
		Object[][] nbMappings = {
			{ "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, 
				AttributeId.currentDataId, null, null },
			{ "User-Router", com.dorlavan.im.objects.router.User.class, 
				AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType })},
			{ "Session-Router", com.dorlavan.im.objects.router.Session.class, 
				AttributeId.managementSessionId, null, new AttributeDNGenerator(AttributeId.managementSessionId) },
			{ "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, 
				AttributeId.mateRouterId, new Integer(1), null },
			{ "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, 
				AttributeId.equipmentHolderId, null, null },
			{ "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, 
				AttributeId.compressConfigId, null, null },
			{ "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, 
				AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "File-Router", com.dorlavan.im.objects.router.File.class, 
				AttributeId.fileId, null, null },
			{ "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, 
				AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
			{ "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, 
				AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, 
				AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, 
				AttributeId.dnsConfigId, null, null },
			{ "Disk-Router", com.dorlavan.im.objects.router.Disk.class, 
				AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) },
			{ "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, 
				AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId) },
			{ "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, 
				AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
			{ "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, 
				AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator(false, new AttributeId[] { AttributeId.serviceName }) },
			{ "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, 
				AttributeId.serviceProfileId, null, null },
			{ "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, 
				AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "Client-Router", com.dorlavan.im.objects.router.Client.class, 
				AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, 
				AttributeId.clientProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, 
				AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "VRF-Router", com.dorlavan.im.objects.router.VRF.class, 
				AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, 
				AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, 
				AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator( new AttributeId[] { AttributeId.name }) },
			{ "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, 
				AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, 
				AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },
			{ "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, 
				AttributeId.messageSpoolId, null, null },
			{ "Queue-Router", com.dorlavan.im.objects.router.Queue.class, 
				AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, 
				AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, 
				AttributeId.cspfConfigId, null, null },
			{ "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, 
				AttributeId.memoryConfigId, null, null },
			{ "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, 
				AttributeId.vpnBridgeProfileId, null, null },
			{ "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, 
				AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
			{ "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, 
				AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
			{ "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, 
				AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, 
				AttributeId.eventLoggingId, null, null },
			{ "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, 
				AttributeId.replicationProfileId, null, null },
			{ "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, 
				AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator() },
			{ "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, 
				AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
			{ "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, 
				AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator() },
			{ "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, 
				AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator() },
			{ "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, 
				AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator() },
			{ "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, 
				AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator() },
			{ "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, 
				AttributeId.loggingConfigId, null, null },
			{ "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, 
				AttributeId.configSyncId, null, null },
			{ "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, 
				AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },
			{ "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, 
				AttributeId.sslConfigId, null, null },
			{ "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, 
				AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
			{ "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, 
				AttributeId.environmentInfoId, null, null },
			{ "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, 
				AttributeId.backupConfigId, null, null },
			{ "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, 
				AttributeId.currentUserId, null, null },
			{ "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, 
				AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
			{ "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, 
				AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
			{ "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class,
                    AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.xid }) },
			{ "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, 
					AttributeId.restProfileId, null, null },
			{ "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, 
					AttributeId.restConsumerProfileId, null, null },
			{ "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, 
					AttributeId.rdpId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, 
					AttributeId.mqttSessionId, new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name,AttributeId.mqttVirtualRouter}) },
			{ "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null }
		};

		ManagedObjectMetadata meta;

		meta = new ManagedObjectMetadata();

		// The child mappings are registered against the router interface, not against this adapter
		// class.
		meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);

        // One holder is reused for every attribute that needs more than a single call before it is
        // added.
        AttributeMetadata attrMeta;

		// routerId is registered with flag value 0 and no default.
		meta.add(newAttributeMetadata(AttributeId.routerId, 0));
		meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

		RpcDocument d;
		// This document exists only to reach the generated XMLBeans type of the hostname name
		// element. The rpc, hostname and name elements have to exist before getHostname() and
		// xgetName() can return them, so a blank name is set; that text is never read into the
		// metadata.
		d = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The chained call creates the rpc and hostname elements in one step on the empty
		// document.
		d.addNewRpc().addNewHostname().setName(" ");
		SchemaType type;
		type = d.getRpc().getHostname().xgetName().schemaType();
		// Passing the schema type ties this attribute to the type of the SEMP hostname element, so
		// the type follows the generated schema classes rather than anything written here.
		meta.add(newAttributeMetadata(AttributeId.hostname,38,type));

        // Both defer flags for hostname default to false.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
		// Only the defer flag for plain hostname changes depends on hostname, and only for
		// REPLACE. The set-to-default defer flag added next has no dependency.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
		meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.deferredHostname,2));

        // A fresh document is made for routerName in the same way as for hostname. The blank name
        // is a placeholder whose value is never read.
        d = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		d.addNewRpc().addNewRouterName().setName(" ");
		type = d.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName,38,type));

        
		meta.add(newAttributeMetadata(AttributeId.mirrorHostname,2));
        
        // The routerName defer flags default to false, as the hostname ones do.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(false));
		// This pairs with routerName as hostname did above: the dependency is tied to REPLACE
		// only, and deferRouterNameSetToDefaultChange gets none.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add(attrMeta);
 
         attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false));
		meta.add(attrMeta);
 
		meta.add(newAttributeMetadata(AttributeId.deferredRouterName,2));
		meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname,2));

		attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.date, 2);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.uptime,2));
        meta.add(newAttributeMetadata(AttributeId.version,2));
        // replaceDupClientConnection defaults to true. autoRevert below defaults to false.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
		meta.add(newAttributeMetadata(AttributeId.platform, 258));
                meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
	
		meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));

		meta.add(newAttributeMetadata(AttributeId.systemType, 258));
		
		meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration,2));
		
		meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
		meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));

		meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
		meta.add(newAttributeMetadata(AttributeId.mateRouterName,2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp,2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp,2));
		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName,2));
		
		// This reuses the routerName document built above and adds a redundancy element to the
		// same rpc. The vrid of 100 only makes the vrrpVrid element exist so its schema type can
		// be read; it is not given to vrrpVrid as a default.
		d.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		type = d.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// 0x46 is 70, the same flag value given to the secure session, local host and local
		// network interface attributes below.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid,0x46,type);
		meta.add(attrMeta);
		
		meta.add(newAttributeMetadata(AttributeId.activityStatus,2));
		meta.add(newAttributeMetadata(AttributeId.vrrpStatus,2));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus,2));
		meta.add(newAttributeMetadata(AttributeId.vrrpPriority,2));
		meta.add(newAttributeMetadata(AttributeId.matePrioritySummary,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityCspf,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp,2));
		
		meta.add(newAttributeMetadata(AttributeId.activityStatusSummary,2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy,2));
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig,2));		
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool,2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntPriority,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntActivity,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy,2));
		
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy,2));
		
		meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn,2));
		
		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress,2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPort,2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPassword,6));
		meta.add(newAttributeMetadata(AttributeId.mgmtUsername,6));
		
		// HTTP channel connection attributes, defaulting to the channel properties
		HTTPChannelProperties props = new HTTPChannelProperties();
		// 0x26 is 38, the same flag value used for hostname and routerName. Each default is
		// whatever the named property holds in a newly built HTTPChannelProperties when this
		// method runs. Renaming a key here changes which property is read.
		meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 0x26, props.getIntegerProperty("connectTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.readTimeout, 0x26, props.getIntegerProperty("readTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetries, 0x26, props.getIntegerProperty("reconnectRetries")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 0x26, props.getIntegerProperty("reconnectRetryWaitInMillis")));
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 0x26, props.getIntegerProperty("keepAliveIntervalInMillis")));
                
                // Secure Session attributes
		meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 0x46, NullAttributeValue.onlyInstance));
                
		// localHost and localNetworkInterface take the same 0x46 flags and shared null default as
		// secureSessionProperties.
		meta.add(newAttributeMetadata(AttributeId.localHost, 0x46, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 0x46, NullAttributeValue.onlyInstance));
	
		ActionMetadata actionMeta;

		// Action names are plain strings registered exactly as written, with mixed capitalization,
		// for example setClock beside GetProtocolMsgCount. A caller has to use the same spelling.
		actionMeta = new ActionMetadata("setClock");
		// setClock passes true for date and false for timezoneLabel. Both ids are also router
		// attributes registered above.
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

		actionMeta = new ActionMetadata("revertActivity");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("clearDataplaneStats");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("clearCSPFNeighborStats");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("backup");
		// backup uses the three-argument ActionAttributeMetadata form. readTimeout here is the
		// same attribute id as the router-level readTimeout, whose default comes from
		// readTimeoutInMillis.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false,false));

		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("reload");
		// reload passes false, true for configFile, the reverse of the false, false pattern used
		// by the retrieve actions below.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile,false,true));

		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("GetProtocolMsgCount");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("ResetProtocolMsgCount");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		// The three cache retrieve actions share name, cacheName and msgVpnName, all with false,
		// false. The instance-level actions add clusterName.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
		meta.add(actionMeta);
				
		actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);      
        
        // RetrieveClientSortedStats takes the same four attributes as RetrieveClients, then adds
        // the stats selection, sort, high-water-mark clearing and element count attributes.
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false,false));        
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false,false));
        meta.add(actionMeta);        
		
		actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        // The three JMS retrieve actions take the same three attributes in the same order.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta);      
		
		actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta);      
		
		actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta); 
        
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
        
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        // RetrieveRemoteVPNs and RetrieveMessageVPNBridgeSummaryStats take the same four
        // attributes in the same order.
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
        
        actionMeta= new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        
        actionMeta= new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
      
        // The registered name is this literal text, including its ActionName suffix.
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        // gatherDiagnostics also takes readTimeout, but through the two-argument form, unlike
        // backup.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // Both user and password are passed with true, unlike most actions here, which pass false.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        
    	actionMeta = new ActionMetadata("addKerberosKey");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName,true));
    	// addKerberosKey passes true for fileName and false for index. deleteKerberosKeytab below
    	// passes true for index.
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
    	meta.add(actionMeta);
    	
    	actionMeta = new ActionMetadata("deleteKerberosKeytab");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,true));
    	meta.add(actionMeta);

    	actionMeta= new ActionMetadata("GetSupportedCipherSuite");
    	meta.add(actionMeta);
    	
    	actionMeta= new ActionMetadata("GetDefaultCipherSuite");
    	meta.add(actionMeta);
    	
    	actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
    	meta.add(actionMeta);
    	
		actionMeta = new ActionMetadata("RetrieveRestConsumer");
    	// RetrieveRestConsumer and RetrieveRestQueueBinding each start with their own paging
    	// filter, followed by the same msgVpnName, restDeliveryPointName and name.
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("GetLogRestErrorResponse");
		meta.add(actionMeta);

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
		
		actionMeta = new ActionMetadata("GetPlatform");
		meta.add(actionMeta);
		
		// The returned metadata holds only what was added above. An action or attribute left out
		// here is not registered for the router.
		return meta;	
	}

}
