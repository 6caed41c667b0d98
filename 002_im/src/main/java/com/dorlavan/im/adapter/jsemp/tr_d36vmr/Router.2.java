package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Router managed object for the tr_d36vmr SEMP schema. It extends JSEMPObject and implements the
 * platform Router interface. Its metadata is assembled in InitializeMeta.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{

	// --------------------------------------------------------
	// Metadata initialization
	// --------------------------------------------------------

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Builds the full metadata for the Router managed object. This covers its child object
		// types, its own attributes with their defaults, and the actions it accepts. Each row of
		// this table has five entries: a label of the form "<Type>-Router", the child's interface
		// class, the AttributeId naming that child, an Integer or null, and a DN generator or
		// null. Every label is distinct. Rows with a null generator pass no key attributes. Where
		// a generator takes an array of AttributeIds, keep the order of the ids, because that is
		// the order handed to the generator. For example, User passes user then userType, and
		// MQTTSession passes name then mqttVirtualRouter. The EthTerminationPoint row writes a
		// bare 1, which autoboxes to an Integer like the new Integer(...) entries around it.
		Object[][] nbMappings =
		{
				{ "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class,               AttributeId.currentDataId,              null, null },
				{ "User-Router", com.dorlavan.im.objects.router.User.class,                             AttributeId.userId,                      new Integer(5), new ListDNGenerator( new AttributeId[]{AttributeId.user, AttributeId.userType} ) },
				{ "Session-Router", com.dorlavan.im.objects.router.Session.class,                       AttributeId.managementSessionId,        null, new AttributeDNGenerator(AttributeId.managementSessionId) },
				{ "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class,                AttributeId.mateRouterId,               new Integer(1), null },
				{ "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class,               AttributeId.equipmentHolderId,          null, null },
				{ "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class,   AttributeId.compressConfigId,           null, null },
				{ "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class,                   AttributeId.userClassId,               null, new AttributeDNGenerator(AttributeId.name) },
				{ "File-Router", com.dorlavan.im.objects.router.File.class,                             AttributeId.fileId,                     null, null },
				{ "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class,                   AttributeId.ntpServerId,                new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
				{ "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class,           AttributeId.radiusProfileId,            new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class,               AttributeId.ldapProfileId,             new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class,                   AttributeId.dnsConfigId,                null, null },
				{ "Disk-Router", com.dorlavan.im.objects.router.Disk.class,                             AttributeId.diskId,                     null, new AttributeDNGenerator(AttributeId.diskNumber) },
				{ "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, 1, new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class,           AttributeId.serviceConfigId,            null, new AttributeMessageVPNDNGenerator(false, new AttributeId[]{AttributeId.serviceName}) },
				{ "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class,         AttributeId.serviceProfileId,           null, null },
				{ "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class,         AttributeId.clientUsernameId,          new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class,AttributeId.clientUsernameProfileId,null, null },
				{ "Client-Router", com.dorlavan.im.objects.router.Client.class,                         AttributeId.trClientId,                  null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class,           AttributeId.clientProfileId,            new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class,                AttributeId.msgVpnId,                 new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "VRF-Router", com.dorlavan.im.objects.router.VRF.class,                               AttributeId.vrfId,                      null, new AttributeDNGenerator(AttributeId.name) },
				{ "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class,     AttributeId.distributedCacheId,         new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class,                AttributeId.aclProfileId,               new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class,     AttributeId.jndiObjectSchemaId,         null, new AttributeDNGenerator(AttributeId.name) },
				{ "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class,                   AttributeId.jndiStoreId,                null, new MessageVPNDNGenerator() },
				{ "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class,             AttributeId.messageSpoolId,             null, null },
				{ "Queue-Router", com.dorlavan.im.objects.router.Queue.class,                           AttributeId.queueId,                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name} ) },
				{ "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class,           AttributeId.topicEndpointId,            new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name} ) },
				{ "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class,                 AttributeId.cspfConfigId,               null, null },
				{ "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class,             AttributeId.memoryConfigId,             null, null },
				{ "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,AttributeId.vpnBridgeProfileId, null, null },
				{ "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class,     AttributeId.vpnBridgeId,               new Integer(5), new MsgVpnBridgeDNGenerator() },
				{ "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class,         AttributeId.sequencedTopicId,           new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic}) },
				{ "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class,                   AttributeId.shellUserId,               null, new AttributeDNGenerator(AttributeId.name) },
				{ "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class,             AttributeId.eventLoggingId,             null, null },
				{ "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId,null, null },
				{ "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId,null, new MessageVPNDNGenerator() },
				{ "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class,       AttributeId.replicatedTopicId,          new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic}) },
				{ "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator() },

				{ "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator() },
				{ "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator() },
				{ "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator() },

				{ "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null },
				{ "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null },
				{ "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },

				{ "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null },
				{ "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
				{ "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null },
				{ "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null },
				{ "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null },
				{ "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
				{ "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
				{ "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.xid}) },

				{ "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null },
				{ "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null },
				{ "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId, new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name, AttributeId.mqttVirtualRouter}) },
				{ "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null },
				{ "StorageElement-Router",            com.dorlavan.im.objects.router.StorageElement.class,          AttributeId.storageElementId, null, new AttributeDNGenerator(AttributeId.storageElementName) }
		};
		// Every call builds and returns a new metadata object. Nothing in this method caches it.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The Router interface class is registered together with the child mapping table above.
		meta.add( com.dorlavan.im.objects.router.Router.class,  nbMappings );
		meta.add( newAttributeMetadata( AttributeId.routerId, 0 ) );
		meta.add( newAttributeMetadata( AttributeId.alarmsR1,   258) );

		// A placeholder request document supplies the schema type of the hostname
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Setting the name is what creates the name node, so that xgetName() on the next line has
		// a node whose schemaType() can be read. The single space is never read back, and this
		// whole document is dropped when the variable is reassigned below.
		document.addNewRpc().addNewHostname().setName(" ");
		// This takes the schema's own type for the hostname name element, with whatever
		// restrictions the schema puts on it. The hostname attribute then carries that type, not a
		// plain string type.
		SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();

		// The hostname attribute is built with the schema type taken from the placeholder
		// document.
		meta.add( newAttributeMetadata( AttributeId.hostname, 38, hostnameType ));
		// The defer flags default to false through new Boolean(false), which builds a distinct
		// Boolean object each time. Compare these defaults with equals, not ==.
		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.deferHostnameChange, 4, new Boolean(false) );
		// The REPLACE dependency on hostname is registered only on deferHostnameChange. The
		// set-to-default flag that follows is added with no dependency.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
		meta.add(attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false) );
		meta.add( attrMeta );
		meta.add( newAttributeMetadata( AttributeId.deferredHostname,   2                            ));

		// A fresh document is used for the router name, because the first one has served its only
		// purpose. The same pattern applies: set any value so that xgetName() has a node whose
		// schema type can be taken.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewRouterName().setName(" ");
		SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
		// The routerName attribute gets the schema type of the router-name element, just as
		// hostname does.
		meta.add( newAttributeMetadata( AttributeId.routerName,		38, routerNameType  ));
		meta.add( newAttributeMetadata( AttributeId.mirrorHostname,                                  2                           ));
		attrMeta = newAttributeMetadata( AttributeId.deferRouterNameChange, 4, new Boolean(false) );
		// This mirrors the hostname pair above. Only deferRouterNameChange gets a REPLACE
		// dependency, on routerName, and the set-to-default flag has none.
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add( attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false) );
		meta.add( attrMeta );
		meta.add( newAttributeMetadata( AttributeId.deferredRouterName,	2                         ));
		meta.add( newAttributeMetadata( AttributeId.deferredMirrorHostname,                                   2                         ));
		meta.add( newAttributeMetadata( AttributeId.routerUniqueId,                                2  ));
		meta.add( newAttributeMetadata( AttributeId.hostPlatform,							2                           ) );

		meta.add( newAttributeMetadata( AttributeId.licenseInstall,							2 ) );
		meta.add( newAttributeMetadata( AttributeId.licenseExpiry,							2 ) );
		attrMeta = newAttributeMetadata( AttributeId.timezoneOffset,							2 );
		meta.add( attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.timezoneLabel,                         6);
		meta.add( attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.date,                         2 );
		meta.add( attrMeta );
		meta.add( newAttributeMetadata( AttributeId.uptime,								2                           ) );
		meta.add( newAttributeMetadata( AttributeId.version,		                        2                           ) );
		// Unlike the defer flags, which default to false, replaceDupClientConnection defaults to
		// Boolean.TRUE.
		meta.add( newAttributeMetadata( AttributeId.replaceDupClientConnection, 262, Boolean.TRUE ) );
		meta.add( newAttributeMetadata( AttributeId.platform,							 258 ) );
		meta.add( newAttributeMetadata( AttributeId.powerRedundancyStatus,				 258 ) );
		meta.add( newAttributeMetadata( AttributeId.operationPowerSupplies,					 258 ) );
		meta.add( newAttributeMetadata( AttributeId.systemType,							 258 ) );
		meta.add( newAttributeMetadata( AttributeId.supportedBladeConfiguration, 2));
		meta.add( newAttributeMetadata( AttributeId.routingInterface,							 326) );
		meta.add( newAttributeMetadata( AttributeId.routingInterfaceEnabled, 2));
		meta.add( newAttributeMetadata( AttributeId.totNumConflictDestinations,							 2 ) );
		meta.add( newAttributeMetadata( AttributeId.configStatus,                                      258 ) );
		meta.add( newAttributeMetadata( AttributeId.redundancyStatus,                                     2 ) );
		meta.add( newAttributeMetadata( AttributeId.belongsToVrf,                                    2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyLastFailureReason,                2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyOperatingMode,                     2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancySwitchoverMechanism,              38 ) );
		// autoRevert defaults to Boolean.FALSE.
		meta.add( newAttributeMetadata( AttributeId.autoRevert,                                      6, Boolean.FALSE)  );
		meta.add( newAttributeMetadata( AttributeId.redundancyMode,                 2));
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyActiveStandbyRole,                  38 ) );
		meta.add( newAttributeMetadata( AttributeId.mateRouterName,                  2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyMateConnectViaAddr,  38 ) );
		meta.add( newAttributeMetadata( AttributeId.opStatusAdbLinkUp,                             2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbLinkLastFailureReason,     2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbLinkLastFailureTime,       2 ) );
		meta.add( newAttributeMetadata( AttributeId.opStatusAdbHelloUp,                            2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloLastFailureReason,    2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloLastFailureTime,      2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloAvgLatency,           2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloMaxLatency,           2 ) );

		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloInterval,          38 ));
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloTimeout,          38 ));
		meta.add( newAttributeMetadata( AttributeId.routingIpInterfaceName,					2));

		// This reuses the second document, which already holds the routerName node, and adds a
		// redundancy branch to it. Only the schema type is taken from it, so the two branches
		// never interfere. The vrid value set here only makes the element exist and is not read
		// back.
		document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// vrrpVrid is bound to the schema type of the redundancy vrrp-vrid element.
		attrMeta = newAttributeMetadata( AttributeId.vrrpVrid, 70, vrrpType );
		meta.add( attrMeta );
		meta.add( newAttributeMetadata( AttributeId.activityStatus,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.vrrpStatus,                                     2 ) );
		meta.add( newAttributeMetadata( AttributeId.routingInterfaceStatus,                         2 ) );
		meta.add( newAttributeMetadata( AttributeId.vrrpPriority,                                     2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePrioritySummary,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityCspf,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityAdbHello,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityVrrp,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusSummary,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusRedundancy,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStRedundancyStConfig,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStRedundancyStMsgSpool,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusSmrp,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbBuildStatus,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbBuildPercentage,                               2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbSyncStatus,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntPriority,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntActivity,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntRedundancy,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusSummary,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusConfig,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusCvridConfigReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusDiskContent,         2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStDiskKeyPrimary, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStDiskKeyBackup,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusDiskReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusFlashReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusPowerReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmCardReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmContentReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStLocalContentsKey,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStMateContentsKey,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStRouterSchemaMatch,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmDatapathReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusIntRedundancy,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchPrimaryCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchBackupCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchAdEnabledCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchDiskWwn,                               2 ) );

		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6 ));
		meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6 ));

		// The timeout, retry and keep-alive defaults below are read from this properties object
		// once, while the metadata is built. Values that change afterwards are not picked up by
		// metadata built earlier.
		HTTPChannelProperties props = new HTTPChannelProperties();

		// The property keys name their units: connect, read, retry-wait and keep-alive values are
		// in milliseconds. reconnectRetries is a count. Each value becomes the default of the
		// attribute on its line.
		meta.add( newAttributeMetadata( AttributeId.connectionTimeout,               38,  props.getIntegerProperty( "connectTimeoutInMillis" )));
		meta.add( newAttributeMetadata( AttributeId.readTimeout,               38,  props.getIntegerProperty( "readTimeoutInMillis" )));
		meta.add( newAttributeMetadata( AttributeId.connectionRetries,               38,  props.getIntegerProperty( "reconnectRetries" )));
		meta.add( newAttributeMetadata( AttributeId.connectionRetryInterval,               38,  props.getIntegerProperty( "reconnectRetryWaitInMillis" )));

		meta.add( newAttributeMetadata( AttributeId.keepAliveInterval,               38,  props.getIntegerProperty( "keepAliveIntervalInMillis" ) ));

		// The shared NullAttributeValue instance is the default for these three attributes, rather
		// than a Java null.
		meta.add( newAttributeMetadata( AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
		meta.add( newAttributeMetadata( AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
		meta.add( newAttributeMetadata( AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));
		meta.add( newAttributeMetadata( AttributeId.redundancyGroups,   2) );

		// setClock takes date and timezoneLabel, the same AttributeIds that exist as Router
		// attributes above. date is passed true and timezoneLabel false.
		ActionMetadata actionMeta = new ActionMetadata( "setClock" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.date, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.timezoneLabel,false));
		meta.add( actionMeta );

		// The actions below with no attribute metadata take no attributes.
		actionMeta = new ActionMetadata( "retrieveSupportedTimeZones");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "shutdownRedundancy");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noShutdownRedundancy");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "releaseActivity");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noReleaseActivity");
		meta.add( actionMeta );
		meta.add( new ActionMetadata( "revertActivity") );
		meta.add( new ActionMetadata( "clearDataplaneStats") );
		meta.add( new ActionMetadata( "clearCSPFNeighborStats") );
		actionMeta = new ActionMetadata( "backup");
		// backup reuses the readTimeout AttributeId, the same one whose attribute default comes
		// from readTimeoutInMillis, and passes it with both flags false.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.readTimeout, false, false ));
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "reload");
		// All three reload attributes are passed false then true, unlike the backup attribute
		// above, which is false, false.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.configFile, false, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.monitoring, false, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.messageRouting, false, true ));
		meta.add( actionMeta );
		// Action names are literal strings with mixed leading case. Each is registered exactly as
		// spelled.
		meta.add( new ActionMetadata( "GetProtocolMsgCount") );
		meta.add( new ActionMetadata( "ResetProtocolMsgCount") );

		// The cache retrieval actions share name, cacheName and msgVpnName. The instance-level
		// actions below add clusterName.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("RetrieveCacheInstances");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clusterName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clusterName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveClients" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.type, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clientUsernameName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		// RetrieveClientSortedStats starts with the same four attributes as RetrieveClients. It
		// then adds the stats selection, sort key, high-water-mark clearing and element count.
		actionMeta = new ActionMetadata( "RetrieveClientSortedStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.type, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clientUsernameName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.statsToShow, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.statsToSortBy, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clearHighWaterMarks, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.numElements, false, false ));
		meta.add( actionMeta );

		// The three JMS retrieval actions take the same three attributes, including the
		// name-and-VPN paging filter.
		actionMeta = new ActionMetadata( "RetrieveJMSConnectionFactories" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveJMSTopics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveJMSQueues" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		// The RADIUS and LDAP server retrievals take the same pair, index and profileName, both
		// passed false.
		actionMeta = new ActionMetadata( "RetrieveRadiusServers" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.profileName, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveLdapServers" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.profileName, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveMemorySlotInfos" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveCircuitPackSummaryInfos" );
		meta.add( actionMeta );

		// RetrieveRemoteVPNs and RetrieveMessageVPNBridgeSummaryStats take the same four bridge
		// attributes, in the same order.
		actionMeta = new ActionMetadata( "RetrieveRemoteVPNs" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.localMsgVpnName, false));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveMessageVPNBridgeSummaryStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.localMsgVpnName, false));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveMessageVPNSummaryStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("shutdownRouting");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noShutdownRouting");
		meta.add( actionMeta );

		// The action name string is registered exactly as written, including its suffix.
		actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
		meta.add( actionMeta );

		// gatherDiagnostics takes readTimeout as well, the same AttributeId used by backup.
		actionMeta = new ActionMetadata("gatherDiagnostics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.daysOfHistory, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.readTimeout, false));
		meta.add( actionMeta );

		// Both attributes of changeCurrentUserPassword are passed true.
		actionMeta = new ActionMetadata("changeCurrentUserPassword");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.user, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.password, true ));
		meta.add( actionMeta );

		// addKerberosKey passes fileName true and index false. deleteKerberosKeytab below passes
		// index true.
		actionMeta = new ActionMetadata("addKerberosKey");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.fileName, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("deleteKerberosKeytab");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, true ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("GetSupportedCipherSuite");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata("GetDefaultCipherSuite");
		meta.add( actionMeta );

		actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
		meta.add(actionMeta);

		// RetrieveRestConsumer and RetrieveRestQueueBinding each take their own paging filter,
		// then msgVpnName, restDeliveryPointName and name.
		actionMeta = new ActionMetadata("RetrieveRestConsumer");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restConsumerPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add(actionMeta);


		meta.add(new ActionMetadata( "GetLogRestErrorResponse"));

		// Each of the three REST summary-stats actions takes only msgVpnName.
		actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false ));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false ));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add(actionMeta);

		meta.add(new ActionMetadata( "GetPlatform"));
		// The returned metadata holds every row, attribute and action added above, in the order
		// they were added.
		return meta;
	}
}
